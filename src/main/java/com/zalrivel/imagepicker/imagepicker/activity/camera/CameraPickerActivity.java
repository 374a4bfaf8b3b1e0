/*
 * Runs a camera capture for the image picker and posts the captured file as an event. On creation
 * it checks the camera permission: when it is denied it requests it with requestCode, otherwise it
 * runs the launcher action. launchCamera picks a time-based file name, stores it in fileName and
 * passes an output Uri with the capture intent. handleResult later falls back to that stored name
 * when the returned intent has no data. It turns the Uri into a File and posts it on the static
 * eventBus.
 */
package com.zalrivel.imagepicker.imagepicker.activity.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.e0_2;
import androidx.core.content.FileProvider;

import app.PermissionRequester;

import content.PermissionCheck;

import events.EventSink;

import files.ImageFiles;

import function.Action;

import java.io.File;

import picker.PickerActivity;

import result.PickerResult;
import result.PickerResultEvent;

import sinks.DefaultEventSink;

public final class CameraPickerActivity extends PickerActivity {
    /**
     * Used for the permission request in onCreate and returned by getRequestCode, so both share
     * one value.
     */
    public final int requestCode = 54500;
    /**
     * Empty until launchCamera runs; handleResult reads it to rebuild the capture Uri.
     */
    public String fileName = "";

    /**
     * Static, so every instance posts results to the same sink.
     */
    public static EventSink eventBus = new DefaultEventSink(13);
    /**
     * Static and empty by default; launchCamera returns without starting a capture while it stays
     * empty.
     */
    public static String authority = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Created before the permission check but run here only when the camera permission is not
        // denied.
        Action launcher = new e0_2(this, 6);


        if (PermissionCheck.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
        ) {
            PermissionRequester.requestPermissions(
                this,
                new String[]{Manifest.permission.CAMERA},
                requestCode);
        } else {
            launcher.run();

        }
    }

    @Override
    public final void handleResult(final Intent intent) {
        File file = null;
        // Local copy taken once, so the Uri below uses the name as it stood on entry.
        String filename = fileName;

        Uri photoUri;
        String uriPath;

        // A capture result without usable data falls back to the file created for the capture
        if (
            intent == null
                || intent.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())
        ) {
            photoUri = ImageFiles.getImageUri(this, filename);
        } else {
            photoUri = intent.getData();
        }

        // A null at any step (Uri, resolved Uri, path) ends the method without posting, so a
        // failed lookup sends no event.
        if (photoUri != null) {
            Uri mediaUri = ImageFiles.getFileUri(this, photoUri);

            if (mediaUri != null) {
                uriPath = mediaUri.getPath();

                if (uriPath != null) {
                    file = new File(uriPath);

                    PickerResult request = new PickerResult(4, file);
                    PickerResultEvent event = new PickerResultEvent(request);

                    eventBus.post(event);
                }
            }

        }
    }

    @Override
    public final int getRequestCode() {
        return requestCode;
    }

    @Override
    public final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filename = String.valueOf(System.nanoTime());

        // Stored before the checks below, so fileName changes even when the method returns early.
        fileName = filename;

        File file;
        Uri photoUri = ImageFiles.getImageUri(this, filename);

        if (
            filename.length() <= 0
                || authority.length() <= 0
                || photoUri == null
        ) {
            return;
        }

        String photoUriPath = photoUri.getPath();

        if (photoUriPath == null) {
            return;
        }

        file = new File(photoUriPath);

        // From Android N on, the output Uri comes from FileProvider.c with the configured
        // authority and read and write grants are added; older versions receive the ImageFiles Uri
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.c(this, file, authority);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }

        resultLauncher.a(intent);
    }
}
