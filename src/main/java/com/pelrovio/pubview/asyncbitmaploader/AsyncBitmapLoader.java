package com.pelrovio.pubview.asyncbitmaploader;

/**
 * Vote_Adapter keeps one of these but loads its pictures through NetPicCahe_util, so it holds
 * nothing.
 */
public class AsyncBitmapLoader {
}
