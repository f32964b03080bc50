/*
 * Shows a grid of bundled photos and lets the user open one, share it, or set it as wallpaper.
 * onCreate sizes square thumbnails from the screen, builds a RecyclerView whose PhotoAdapter loads
 * each asset through ImageLoader, and registers a wallpaper-change receiver that onDestroy
 * unregisters. A tap opens the detail activity through openPhoto. A long press builds a context
 * menu in which the group id picks the action and the item id carries the photo position. Setting
 * a wallpaper needs external storage write permission first; the asset is then copied to the
 * public Pictures folder and its media-store URI is offered to a chooser, with WallpaperManager as
 * a fallback. Sharing points other apps at the asset through the FileAssetProvider content URI.
 */
package com.quavitix.DownloadWallpaperHd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery157225 extends AndromoActivity implements PhotoClickListener {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_WALLPAPER = 2;

    /**
     * Static flags read by PhotoViewHolder when it builds its context menu; wallpaper is off
     * whenever WallpaperSupport reports it unavailable.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !WallpaperSupport.isUnavailable();
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * -1 means not loaded yet; onCreate fills it from ContentIndexStore only in that case.
     */
    int contentIndex = -1;
    /**
     * Request code reused by the rationale dialog when it asks for the permission again.
     */
    int pendingPermissionRequest;

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    private int lastIndex = GridView.INVALID_POSITION;
    /**
     * Set before a direct WallpaperManager call and cleared either by the change receiver after
     * its success toast or by a failed stream. The chooser route never sets it, so that route
     * shows no success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Position kept across the asynchronous permission request so that onRequestPermissionsResult
     * can apply it later.
     */
    private int selectedIndex;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the spaced grid; any other value gives a single-column list.
     */
    private int layoutType = 1;

    /**
     * On Gingerbread and later, or when WallpaperCompat asks for the chooser, the photo is copied
     * to shared storage, found or registered in the media store, and offered to apps that handle
     * ACTION_ATTACH_DATA. Older versions set the wallpaper directly from the asset stream instead.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser()) {
            if (wallpaperEnabled) {
                String photo = getPhotoPath(position);
                if (!"".equals(photo)) {
                    Uri photoUri = copyPhotoToStorage(position, wallpaperEnabled);
                    if (photoUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Look up the saved file in the media store, registering it if it is not there yet
                    File savedFile = new File(photoUri.getPath());
                    String path = savedFile.getAbsolutePath();
                    // The lookup matches on the DATA column, so a copy the scanner has already
                    // indexed is reused by its _ID rather than inserted a second time.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                    Uri uri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        int idValue = cursor.getInt(idColumn);
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(idValue));
                    } else if (savedFile.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, path);
                        // A row is inserted only when the file exists. If neither the lookup nor
                        // the insert yields a URI, the method returns without any message.
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri == null) {
                        return;
                    }
                    String mimeType = "image/*";
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, mimeType);
                    intent.putExtra("mimeType", mimeType);
                    // The grants let the chosen app open the content URI carried by this intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // If no app handles the chooser, WallpaperCompat's own fallback is used
                        // when present; otherwise the asset is streamed straight to
                        // WallpaperManager.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.showFallback(this);
                        } else {
                            try {
                                if (!"".equals(photo)) {
                                    try {
                                        // Set before setStream so that the
                                        // ACTION_WALLPAPER_CHANGED broadcast it triggers finds the
                                        // flag and shows the success toast.
                                        wallpaperPending = true;
                                        InputStream wallpaperStream = getResources().getAssets().open(photo);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                        } finally {
                                            wallpaperStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
            return;
        }
        // On older platforms the media-store copy is skipped and the asset is streamed directly.
        // An IOException clears the pending flag and shows the failure toast.
        String photo = getPhotoPath(position);
        if (!"".equals(photo)) {
            try {
                wallpaperPending = true;
                InputStream wallpaperStream = getResources().getAssets().open(photo);
                try {
                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                } finally {
                    wallpaperStream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException ex2) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private Uri copyPhotoToStorage(int position, boolean forWallpaper) {
        String photoFile = getPhotoPath(position);
        Uri uri = null;
        if (!"".equals(photoFile)) {
            uri = Uri.parse(photoFile);
        }
        if (uri == null) {
            return null;
        }
        // The last segment of the asset path is the bare file name, for example photo12.png from
        // Gallery157225/folder/photo12.png.
        String filename = uri.getLastPathSegment();

        // set file extension
        String extension = filename.substring(filename.lastIndexOf("."));

        // For wallpaper the base name becomes wallpaper and the asset's extension is kept, so
        // photo12.png becomes wallpaper.png, or wallpaper1.png if that file already exists.
        // Otherwise the asset's own name is kept, and image with .jpg is used only for an empty
        // name.
        if (forWallpaper) {
            if (filename == null || "".equals(filename)) {
                filename = "wallpaper";
                extension = ".jpg";
            } else {
                extension = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            }
        } else if (filename == null || "".equals(filename)) {
            filename = "image";
            extension = ".jpg";
        }

        File wallpaper;
        // FROYO and later use the platform's public Pictures directory; earlier versions build the
        // same folder path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            wallpaper = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Download Wallpaper HD");
        } else {
            wallpaper = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Download Wallpaper HD");
        }
        if (!wallpaper.exists()) {
            // If the folder still cannot be created, the copy below fails with an IOException and
            // the method returns null.
            wallpaper.mkdirs();
        }

        String path = wallpaper.getAbsolutePath();
        if (path != null) {
            uri = Uri.parse(uniqueFileUri(path, filename, extension));
        } else {
            uri = null;
        }
        if (uri != null) {
            path = uri.getPath();
        } else {
            path = null;
        }

        wallpaper = path != null ? new File(path) : null;
        if (wallpaper != null) {
            try {
                AssetFileDescriptor afd = getResources().getAssets().openFd(photoFile);
                copyStream(afd, wallpaper);
                // Media scanning runs asynchronously, so setAsWallpaper may not find the row yet
                // and then inserts one itself.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException ex) {
                ex.printStackTrace();
                // A failed copy leaves no partial file, and the null result tells the caller.
                wallpaper.delete();
                uri = null;
            }
        }
        return uri;
    }

    /**
     * Tries filename plus extension first, then inserts 1, 2 and so on before the extension until
     * no file of that name exists in filePath: wallpaper.jpg, then wallpaper1.jpg, then
     * wallpaper2.jpg.
     */
    private static String uniqueFileUri(String filePath, String filename, String extension) {
        String testFilename = filename + extension;
        File testFile = new File(filePath, testFilename);

        int number = 0;
        while (testFile.exists()) {
            number++;
            testFilename = filename + number + extension;
            testFile = new File(filePath, testFilename);
        }
        return "file://" + filePath + File.separator + testFilename;
    }

    /**
     * Copies the asset's bytes to file in 8 KB chunks and closes both streams in finally. Any
     * error while copying or closing is logged and rethrown, so copyPhotoToStorage can delete the
     * file and return null.
     */
    private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a grid position to an asset path by prefixing the gallery's asset folder. A blank entry
     * in the resource array stays blank, and callers treat the empty string as no photo. The
     * position must lie within the array, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private String getPhotoPath(int position) {
        String photos[] = getResources().getStringArray(R.array.Gallery157225_photo_files);
        String photo = photos[position];

        if (!"".equals(photo)) {
            photo = "Gallery157225/" + "gallery_817638_627311_157225" + "/" + photo;
        } else {
            photo = "";
        }

        return photo;
    }

    /**
     * Binds thumbnails from the index-file array, which is a separate resource from the photo
     * array read by getPhotoPath. Both arrays must list photos in the same order so that a tapped
     * position matches the photo acted on.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        String[] photoFiles;
        int photoFilesArrayId = R.array.Gallery157225_photo_index_files;
        Resources resources;
        private PhotoClickListener clickListener;
        /**
         * Side length in pixels of each square thumbnail, as computed in onCreate.
         */
        private int thumbnailWidth;

        /**
         * Holds one grid cell, forwards taps to the listener and builds the long-press menu for
         * that cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private PhotoClickListener listener;

            public PhotoViewHolder(View itemView, int width, PhotoClickListener clickListener) {
                super(itemView);

                listener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu is registered only when at least one of its actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the image into a width-by-width square inside its LinearLayout cell.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it reflects the item's current place in
                    // the adapter.
                    int index = getAdapterPosition();
                    listener.openPhoto(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id selects the action in onContextItemSelected and the item id
                    // carries the photo position, so the menu keeps no separate state.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int width, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            thumbnailWidth = width;
            this.clickListener = clickListener;
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailWidth, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                String file = photoFiles[position];
                // Same asset-folder prefix as getPhotoPath, applied here to the thumbnail file
                // name.
                file = "Gallery157225/" + "gallery_817638_627311_157225" + "/" + file;
                ImageLoadCallback listener = new ImageLoadCallback(photoHolder.thumbnail, file);
                // The view is tagged with the file before loading. When loadImage returns a
                // drawable, it is shown at once and the tag is cleared; a null return leaves the
                // tag set for the callback built above.
                photoHolder.thumbnail.setTag(file);
                BitmapDrawable cachedImage = imageLoader.loadImage(file, listener);
                if (cachedImage != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedImage);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

    }

    @Override
    public void openPhoto(int index) {
        try {
            Class cls = Class.forName("com.quavitix.DownloadWallpaperHd.Gallery157225_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            NavigationUtils.startActivity(this, intent);
            return;
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery157225_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the photo position set in onCreateContextMenu; INVALID_POSITION marks
        // items that did not come from the grid, and those go to the base class.
        int position = item.getItemId();
        if (position == GridView.INVALID_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            // Group 1 is set-as-wallpaper. The position is saved first because the permission flow
            // may finish later in another callback.
            case 1:
                if (wallpaperEnabled) {
                    pendingPermissionRequest = REQUEST_PERMISSION_WALLPAPER;
                    selectedIndex = position;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user; the permission is requested
                            // again once the user accepts it.
                            String message = getString(R.string.file_save_permission_request);
                            // Only the positive button asks for the permission again; cancel just
                            // closes the dialog, and no wallpaper is set.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery157225.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingPermissionRequest);
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create().show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_PERMISSION_WALLPAPER);
                            // The result arrives in onRequestPermissionsResult, which then applies
                            // selectedIndex.
                            return true;
                        }
                    } else {
                        // Permission has already been granted
                        setAsWallpaper(selectedIndex);
                    }
                }
                return true;

            // Group 2 is consumed with no action, since the menu builder only adds groups 1 and 3.
            case 2:
                return true;

            // Group 3 shares the photo through the FileAssetProvider URI, so the asset is read
            // straight from the package without any copy to storage.
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        // send asset url to sharing intent
                        String photo = getPhotoPath(position);

                        if (!"".equals(photo)) {
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.quavitix.DownloadWallpaperHd.provider.FileAssetProvider/" + photo));
                            shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperChangeReceiver, wallpaperFilter);

        if (contentIndex == -1) {
            contentIndex = ContentIndexStore.getIndex(this);
        }
        setToolbarTitle(R.string.Gallery157225_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The side starts at a third of the smaller screen dimension, then the column count is
            // rounded up and the side recomputed to fill the width. For 1080x1920 the side is 360,
            // which gives 3 columns of 360. For 1920x1080 the side starts at 360, 1920/360 = 5
            // rounds up to 6, and the side becomes 1920/6 = 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing between cells is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        // The ad container is looked up by id and filled by AdHelper once the layout exists.
        AdHelper.loadAd(this, adContainer);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        // Reloads the ad into the same container when the base class signals a delayed ad load.
        AdHelper.loadAd(this, adContainer);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver is not left registered after
        // the activity is destroyed.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSION_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A denial leaves the wallpaper unchanged and shows no message.
                    setAsWallpaper(selectedIndex);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs on every wallpaper change, including changes made by other apps, but reports success
     * only while a direct set from this activity is pending.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
