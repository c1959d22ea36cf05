package com.dalmelin.proto;

import com.google.fe;

public abstract interface Wa20$NoiseCertificateOrBuilder
  extends fe
{}
