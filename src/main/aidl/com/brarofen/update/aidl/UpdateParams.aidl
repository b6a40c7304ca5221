package com.brarofen.update.aidl;

parcelable UpdateParams;
