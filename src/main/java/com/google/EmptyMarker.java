package com.google;

class EmptyMarker
{
}
