package com.belnovio.android.tv;

public final class R {

}
