package com.brarofen.update;

import com.brarofen.update.protocol.CheckUpdateProtocol;

// CheckUpdateProtocol的Gson类型标记
final class CheckUpdateProtocolToken extends com.google.gson.reflect.TypeToken<CheckUpdateProtocol> {
}
