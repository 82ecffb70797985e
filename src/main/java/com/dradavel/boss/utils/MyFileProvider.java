/*
 * Subclass of the AndroidX FileProvider that adds no behaviour of its own.
 */
package com.dradavel.boss.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
