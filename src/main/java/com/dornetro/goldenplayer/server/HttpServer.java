/*
 * Runs one local NanoHTTPD server on port 57000 that serves local audio and video files as byte
 * ranges, plus media thumbnails as PNG images. getInstance creates the instance lazily with the
 * first Context it receives. start is ignored while the started flag is set, and stop clears the
 * flag. serve sends paths containing "content:" to the image handler and treats every other path
 * as a file-system path; an IOException there becomes a 404.
 */
package com.dornetro.goldenplayer.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.ImageUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public class HttpServer extends NanoHTTPD {
    /**
     * The single shared instance, created in getInstance.
     */
    private static HttpServer server;
    private Context context;
    private final String TAG = "HttpServer";


    private HttpServer(Context context, int port) {
        super(port);
        this.context = context;

    }

    /**
     * Synchronization stops two threads from both creating a server; later calls get the first
     * instance, and the Context they pass is ignored.
     */
    public static synchronized HttpServer getInstance(Context context) {
        if (server == null) {
            server = new HttpServer(context, 57000);
        }
        return server;
    }

    /**
     * Guards against a second start, which would try to bind the same port again.
     */
    private boolean started = false;

    @Override
    public void start() throws IOException {
        if (started) return;
        // SOCKET_READ_TIMEOUT is NanoHTTPD's constant for the socket read timeout.
        super.start(SOCKET_READ_TIMEOUT);
        started = true;
    }


    @Override
    public void stop() {
        super.stop();
        // Clearing the flag lets a later start bind the port again.
        started = false;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Log.e(TAG, "serve: " + uri);
        if (!TextUtils.isEmpty(uri) && uri.contains("content:")) {
            return getResponseFroImage(session.getUri().substring(1));
        }
        try {
            return getResponForVideoOrAudio(session, uri);

        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_HTML, "File not found");
        }

    }

    private Response getResponForVideoOrAudio(IHTTPSession session, String uri) throws IOException {
        // Only audio and video files are served, judged by the name of the file the path really
        // leads to.
        File file = new File(uri).getCanonicalFile();
        // The media-type check uses the canonical file's name, so any other type gets a 403.
        String fileType = GoldenUtils.getLocalMimeType(context, Uri.fromFile(file));
        if (!fileType.startsWith("audio/") && !fileType.startsWith("video/")) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_HTML, "Not a media file");
        }
        String range = null;
        Map<String, String> headers = session.getHeaders();
        for (String key : headers.keySet()) {
            if ("range".equals(key)) {
                range = headers.get(key);
            }
        }
        // A request without a Range header is treated as "bytes=0-", so even a full-file reply is
        // sent as 206 Partial Content.
        if (range == null) {
            session.getHeaders().put("range", range = "bytes=0-");
        }
        long fileLength = file.length();
        long start, end;
        // The rest of the code expects the value to start with "bytes=", and that prefix is cut
        // off here.
        String rangeValue = range.trim().substring("bytes=".length());
        // A suffix range such as "-500" on a 2000-byte file gives start 1500 and end 1999; a
        // suffix longer than the file clamps start to 0.
        if (rangeValue.startsWith("-")) {
            end = fileLength - 1;
            start = Math.max(0, fileLength - Long.parseLong(rangeValue.substring("-".length())));
        } else {
            // "100-" splits to ["100"], so end becomes the last byte; "100-199" gives end 199.
            String[] ranges = rangeValue.split("-");
            start = Long.parseLong(ranges[0]);
            if (ranges.length > 1) {
                end = Long.parseLong(ranges[1]);
            } else {
                end = fileLength - 1;
            }
        }
        // An end beyond the file is clamped, for example "0-9999" on a 2000-byte file ends at
        // 1999.
        if (end > fileLength - 1) {
            end = fileLength - 1;
        }
        // "100-199" gives a length of 100 bytes. An empty file gives end -1 and start 0, so it
        // gets a 416 reply.
        if (start <= end) {
            long contentLength = end - start + 1;
            FileInputStream fileInputStream = new FileInputStream(file);
            // The stream is advanced to the first requested byte before the response reads
            // contentLength bytes from it.
            fileInputStream.skip(start);
            // This MIME type comes from the request path as given, not from the canonical file
            // checked above.
            String mimeType = GoldenUtils.getLocalMimeType(context, Uri.parse(uri));
            Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType, fileInputStream, contentLength);
            response.addHeader("Content-Length", contentLength + "");
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + fileLength);
            response.addHeader("Content-Type", mimeType);

            return response;
        } else {

            return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_HTML, range);
        }
    }

    /**
     * The leading slash is usually gone already, and at most one more is removed here.
     */
    private Response getResponseFroImage(String uri) {


        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        Bitmap bitmap;
        // Paths containing "audio" are loaded as MediaStore URIs. Otherwise the last segment is
        // parsed as a decimal video id, for example ".../video/media/42" gives 42.
        if (uri.contains("audio")) {
            bitmap = ImageUtils.getBitmapFromMdiaStore(context, Uri.parse(uri));
        } else {
            int videoId = Integer.valueOf(uri.substring(uri.lastIndexOf("/") + 1), 10);
            bitmap = ImageUtils.getBitmapByVideoId(context, videoId);

        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // The bytes are wrapped in a stream so the response can declare their exact length.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
        try {
            // The bitmap is compressed as PNG above, whatever the media's own type.
            String mimeType = "image/png";
            return newFixedLengthResponse(Response.Status.OK,
                    mimeType,
                    inputStream, byteArray.length);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_HTML, "File not found");
        }

    }


}
