/*
 * Builds an AlertDialog.Builder styled with the app's AlertDialogStyle, so every dialog made
 * through it looks the same.
 */
package com.alvifen.quranemajeedapp.org.ahb.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.alvifen.quranemajeedapp.org.ahb.R;

public class AyahUtil {

    public static AlertDialog.Builder getAlertDialog(Context context) {
        return new AlertDialog.Builder(context, R.style.AlertDialogStyle);
    }
}
