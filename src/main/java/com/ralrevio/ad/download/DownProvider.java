/*
 * Empty FileProvider subclass that inherits all content-URI behavior unchanged.
 */
package com.ralrevio.ad.download;

import androidx.core.content.FileProvider;

public class DownProvider extends FileProvider {
}
