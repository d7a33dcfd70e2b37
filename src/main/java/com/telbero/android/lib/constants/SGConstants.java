package com.telbero.android.lib.constants;

/**
 * <b>Constants shared by the app's classes.</b>
 */
public interface SGConstants {
}
