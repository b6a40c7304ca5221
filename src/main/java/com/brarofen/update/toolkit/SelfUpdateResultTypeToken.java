/*
 * Gson type token that UpdateUtils uses when reading a saved SelfUpdateResult from JSON.
 */
package com.brarofen.update.toolkit;

import com.google.gson.reflect.TypeToken;

final class SelfUpdateResultTypeToken extends TypeToken<SelfUpdateResult> {
}
