package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

/** The call settings as they travel between the chat connection and the voice service: a parcel for each group. */
public final class VoipOptionsParcelable implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MessageOptionsCreator();
    private final VoipOptions options;

    public VoipOptionsParcelable(VoipOptions options) {
        this.options = options;
    }

    VoipOptionsParcelable(Parcel parcel, MessageOptionsCreator creator) {
        this.options = new VoipOptions();
        ClassLoader loader = VoipOptionsParcelable.class.getClassLoader();
        options.echo.putAll(((EchoOptions) parcel.readParcelable(loader)).values);
        options.agc.putAll(((AgcOptions) parcel.readParcelable(loader)).values);
        options.encode.putAll(((EncodeOptions) parcel.readParcelable(loader)).values);
        options.resend.putAll(((ResendOptions) parcel.readParcelable(loader)).values);
        options.audioRestrict.putAll(((AudioRestrictParcel) parcel.readParcelable(loader)).values);
        options.abTest.putAll(((ABTestParcel) parcel.readParcelable(loader)).values);
    }

    public VoipOptions toVoipOptions() {
        return options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(new EchoOptions(options.echo), flags);
        parcel.writeParcelable(new AgcOptions(options.agc), flags);
        parcel.writeParcelable(new EncodeOptions(options.encode), flags);
        parcel.writeParcelable(new ResendOptions(options.resend), flags);
        parcel.writeParcelable(new AudioRestrictParcel(options.audioRestrict), flags);
        parcel.writeParcelable(new ABTestParcel(options.abTest), flags);
    }
}
