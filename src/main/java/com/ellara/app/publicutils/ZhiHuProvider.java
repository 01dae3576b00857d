/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.ellara.app.publicutils;

import androidx.core.content.FileProvider;

public class ZhiHuProvider extends FileProvider {
}
