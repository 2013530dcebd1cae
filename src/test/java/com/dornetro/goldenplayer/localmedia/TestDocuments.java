/*
 * Stands in for a documents provider over a folder the test fills. register creates an instance
 * under AUTHORITY and gives it that root. document and tree build the URIs the tests hand to the
 * picker. query answers one row for a document, or one row for each entry when a URI ends in
 * "children". Every row gets id, name, MIME type from the extension, and size. openFile opens the
 * file read-only, and writes are not supported.
 */
package com.dornetro.goldenplayer.localmedia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * The system picker's document side for the tests: answers the DocumentsContract URIs (document,
 * tree document, children) over a folder of files the test made; a document id is the path under
 * that folder. A plain ContentProvider, since Robolectric hands ContentResolver.query to the pre-O
 * query form, which DocumentsProvider refuses.
 */
public class TestDocuments extends ContentProvider {

    /**
     * document, tree and the provider's registration all use this authority, so URIs built here
     * resolve only to this provider.
     */
    public static final String AUTHORITY = "com.dornetro.goldenplayer.test.documents";
    /**
     * This is the default projection, and these are the four columns add fills, in this order.
     */
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE};

    /**
     * The root stays null until register sets it, and every query, getType and openFile resolves
     * ids against it.
     */
    private File root;

    public static void register(File root) {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        // Each register call builds a new instance under the same authority. Robolectric's
        // create(info) attaches it, so resolver calls for AUTHORITY reach this instance and its
        // root.
        Robolectric.buildContentProvider(TestDocuments.class).create(info).get().root = root;
    }

    public static Uri document(String id) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, id);
    }

    public static Uri tree(String id) {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The document id is read the same way for document, tree-document and children URIs, so
        // "Movies" from tree("Movies") names the folder root/Movies.
        String id = DocumentsContract.getDocumentId(uri);
        // MatrixCursor ignores added columns that are not in its projection, and leaves requested
        // columns beyond the four as null.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        if ("children".equals(uri.getLastPathSegment())) {
            // list() gives null unless the id names a directory, so a children query on a file
            // fails at the sort.
            String[] names = new File(root, id).list();
            // The sort is by String order, so upper case comes first. For Movies the child ids
            // come out as Movies/Trips, Movies/b.mp4, Movies/notes.txt.
            Arrays.sort(names);
            for (String name : names) add(cursor, id + "/" + name);
        } else {
            add(cursor, id);
        }
        return cursor;
    }

    private void add(MatrixCursor cursor, String id) {
        // The id is both the row's document id and the path under root; the display name is only
        // its last segment.
        File file = new File(root, id);
        cursor.newRow().add(COLUMNS[0], id).add(COLUMNS[1], file.getName()).add(COLUMNS[2], type(file))
                .add(COLUMNS[3], file.length());
    }

    private static String type(File file) {
        String name = file.getName();
        // Folders get the directory MIME type. Only .mp4 and .wav map to media types, so notes.txt
        // is reported as text/plain.
        return file.isDirectory() ? Document.MIME_TYPE_DIR : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".wav") ? "audio/wav" : "text/plain";
    }

    @Override
    public String getType(Uri uri) {
        return type(new File(root, DocumentsContract.getDocumentId(uri)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored, and the file is always opened read-only.
        return ParcelFileDescriptor.open(new File(root, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts return no URI, and delete and update below report zero rows, so nothing a test
        // does writes through this provider.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
