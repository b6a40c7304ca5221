package com.brarofen.update.protocol;

parcelable UpdateInfo;
