/*
 * Small replacement for PersistentCookieJar (not served by a registry here): the jar's type.
 */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * The library's interface also declares clearSession and clear; this one declares neither.
 */
public interface ClearableCookieJar extends CookieJar {
}
