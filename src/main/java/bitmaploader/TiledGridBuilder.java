package bitmaploader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class that splits a bitmap into a 3*3 grid with adjustable tiles
 * Has public method buildTiledGrid, which receives the bitmap, TextView and tile dimensions as parameters
 * Returns a GridLayout with correctly placed textView and splits of the bitmap in it. Up to 9 items total
 */
public class TiledGridBuilder {

    /**
     * Variable Context
     */
    Context context;

    /**
     * Constructor that sets context
     * @param context context used to create the grid and its views
     */
    public TiledGridBuilder(Context context){
        // Every GridLayout and ImageView made by buildTiledGrid is created with this context.
        this.context = context;
    }

    /**
     * Method that splits bitmap into tiles and adds the textview with textContent in the middle of the grid between tiles
     * After splitting the bitmap adds bitmap and textView in correct grid dockers and returns gridLayout
     * @param bitmap source bitmap
     * @param textContent text view placed in the center tile
     * @param imageW width of the bitmap
     * @param imageH height of the bitmap
     * @param topHeight height of the top border
     * @param leftWidth width of the left border
     * @param bottomHeight height of the bottom border
     * @param rightWidth width of the right border
     * @return grid with the border tiles and the text view
     */

    public GridLayout buildTiledGrid(Bitmap bitmap, TextView textContent, int imageW, int imageH, int topHeight, int leftWidth, int bottomHeight, int rightWidth) {
        // Object for paint properties. Used to set textview width and height appropriately
        Paint paint_object = new Paint();
        // Picks one of sixteen layouts from which of the four borders are zero. Only borders wider
        // than zero get slices, because Bitmap.createBitmap and createScaledBitmap throw
        // IllegalArgumentException for a width or height of zero or less. Callers must keep every
        // border at zero or more, with leftWidth + rightWidth below imageW and topHeight + bottomHeight below imageH.
        // imageW and imageH must not exceed the bitmap's own size. Otherwise a slice gets a
        // negative or empty size, or runs past the bitmap edge, and createBitmap throws. A
        // negative border is not caught by the zero tests and takes the nonzero path.
        paint_object.setTextSize(textContent.getTextSize());

        // Variables for measured text width and height
        int ndw = (int) paint_object.measureText(textContent.getText().toString());
        // ndh is the height of a single line, and measureText takes the whole string as one run,
        // so the text is sized as one line. The Paint carries only the view's text size, so ndw is
        // measured with the Paint's default typeface.
        int ndh = textContent.getLineHeight();

        // If measured text is smaller than required, set width and height to equal new bitmap dimensions
        if (ndw < imageW - rightWidth - leftWidth) {
            // The center slice is imageW minus both side borders wide. With imageW 100, leftWidth 10
            // and rightWidth 10 it is 80, so text measuring 60 is widened to 80. Text measuring 120
            // keeps 120, and the top and bottom strips are stretched to that width so the columns
            // line up.
            ndw = imageW - rightWidth - leftWidth;
        }
        // The same rule applies to height. With imageH 60, topHeight 8 and bottomHeight 8 the center is 44
        // tall, so a line height of 20 becomes 44. ndw and ndh only grow here; they are never made
        // smaller than the center slice.
        if (ndh < imageH - bottomHeight - topHeight) {
            ndh = imageH - bottomHeight - topHeight;
        }

        // new GridLayout
        GridLayout gridLayout;

        // If top tile dimension is zero
        if (topHeight == 0) {

            // If bottom tile dimension is zero
            if (bottomHeight == 0) {

                // If left tile dimension is zero
                if (leftWidth == 0) {

                    // If right tile dimension is zero
                    if (rightWidth == 0) {
                        // Set up new GridLayout of 1 tile
                        gridLayout = new GridLayout(context);

                        // Bitmap for center tile in middle
                        Bitmap center_tile = Bitmap.createScaledBitmap(bitmap, ndw, ndh, true);
                        // With all four borders zero, the whole bitmap is scaled to ndw by ndh and
                        // used as the text background. It is not cropped to imageW by imageH
                        // first.
                        textContent.setBackgroundDrawable(new BitmapDrawable(center_tile));
                        textContent.setGravity(Gravity.CENTER);
                        // The text view's height is pinned to ndh so its row matches the side
                        // slices, which are also scaled to ndh. Its width is not set here.
                        textContent.setHeight(ndh);
                        // Add textView and bitmap to grid
                        gridLayout.addView(textContent);
                    }
                    // If right tile dimension is not zero
                    else {
                        // Set up new GridLayout of 2 tiles
                        gridLayout = new GridLayout(context);
                        // Two columns, one row. Children are placed in add order, so the text must
                        // be added before the right side slice.
                        gridLayout.setColumnCount(2);
                        gridLayout.setRowCount(1);

                        // Set up bitmap tile for middle upper dimensions
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Set up bitmap tile for top right corner
                        Bitmap upper_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, topHeight, rightWidth, imageH - bottomHeight - topHeight);

                        // The center slice is scaled to ndw by ndh. The right side keeps its width
                        // rightWidth and is stretched to ndh so both cells in the row have the same
                        // height.
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, ndh, true);
                        Bitmap new_upper_corner_tile = Bitmap.createScaledBitmap(upper_corner_tile, rightWidth, ndh, true);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_upper_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        // Add textView and bitmaps to grid
                        gridLayout.addView(textContent);

                        ImageView wrappedImageView = new ImageView(context);
                        wrappedImageView.setImageBitmap(new_upper_corner_tile);
                        gridLayout.addView(wrappedImageView);
                    }
                }
                // If left tile dimension is not zero
                else {
                    // If right tile dimension is zero
                    if (rightWidth == 0) {
                        // Set up new GridLayout of 2 tiles
                        gridLayout = new GridLayout(context);
                        // Two columns, one row. The left side slice must be added before the text.
                        gridLayout.setColumnCount(2);
                        gridLayout.setRowCount(1);

                        // Bitmap for upper left corner
                        Bitmap upper_corner_tile = Bitmap.createBitmap(bitmap, 0, topHeight, leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);

                        // Bitmaps for checking top width and height and adjusting accordingly
                        Bitmap new_upper_corner_tile = Bitmap.createScaledBitmap(upper_corner_tile, leftWidth, ndh, true);
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, ndh, true);
                        // Adding textView and bitmaps to grid
                        ImageView ImageViewFirst = new ImageView(context);
                        ImageViewFirst.setImageBitmap(new_upper_corner_tile);
                        gridLayout.addView(ImageViewFirst);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_upper_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        // textContent is added to the returned grid. If it already has a parent,
                        // addView throws IllegalStateException, so the same view cannot be passed
                        // again until it is detached.
                        gridLayout.addView(textContent);
                    }
                    // If right tile dimension is not zero
                    else {
                        // Set up new GridLayout of 3 tiles
                        gridLayout = new GridLayout(context);
                        // Three columns, one row. The add order is left side, text, right side.
                        gridLayout.setColumnCount(3);
                        gridLayout.setRowCount(1);

                        // Bitmap for upper left corner
                        Bitmap upper_left_corner_tile = Bitmap.createBitmap(bitmap, 0, topHeight, leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for upper right corner
                        Bitmap upper_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, topHeight, rightWidth, imageH - bottomHeight - topHeight);

                        // Bitmaps for checking top width and height and adjusting accordingly
                        Bitmap new_upper_left_corner_tile = Bitmap.createScaledBitmap(upper_left_corner_tile, leftWidth, ndh, true);
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, ndh, true);
                        Bitmap new_upper_corner_tile = Bitmap.createScaledBitmap(upper_corner_tile, rightWidth, ndh, true);

                        // Adding textView and bitmaps to grid
                        ImageView ImageViewFirst = new ImageView(context);
                        ImageViewFirst.setImageBitmap(new_upper_left_corner_tile);
                        gridLayout.addView(ImageViewFirst);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_upper_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView bottomRightImageView = new ImageView(context);
                        bottomRightImageView.setImageBitmap(new_upper_corner_tile);
                        gridLayout.addView(bottomRightImageView);
                    }
                }
            }
            // If bottom tile dimension is not zero
            else {
                // If left tile dimension is zero
                if (leftWidth == 0) {
                    // If right tile dimension is zero
                    if (rightWidth == 0) {
                        // Set up new GridLayout of 2 tiles
                        gridLayout = new GridLayout(context);
                        // One column, two rows. The text goes first and the bottom strip below it.
                        gridLayout.setColumnCount(1);
                        gridLayout.setRowCount(2);

                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower middle big tile
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, imageH - bottomHeight, imageW - rightWidth - leftWidth, bottomHeight);

                        // Bitmaps for checking top and bottom width and height and adjusting accordingly
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, ndh, true);
                        // The bottom strip keeps height bottomHeight and is stretched to ndw so it spans
                        // the same width as the text above it.
                        Bitmap new_lower_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, bottomHeight, true);

                        // Adding textView and bitmaps to grid
                        textContent.setBackgroundDrawable(new BitmapDrawable(new_upper_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView bottomLeftImageView = new ImageView(context);
                        bottomLeftImageView.setImageBitmap(new_lower_big_tile);
                        gridLayout.addView(bottomLeftImageView);
                    }
                    // If right tile dimension is not zero
                    else {
                        // Set up new GridLayout of 4 tiles
                        gridLayout = new GridLayout(context);
                        // Two columns, two rows. The add order is text, right side, bottom strip,
                        // bottom-right corner.
                        gridLayout.setColumnCount(2);
                        gridLayout.setRowCount(2);

                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for upper right corner
                        Bitmap upper_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, topHeight, rightWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower middle big tile
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, imageH - bottomHeight, imageW - rightWidth - leftWidth, bottomHeight);
                        // Bitmap for lower right corner
                        Bitmap bottom_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, imageH - bottomHeight, rightWidth, bottomHeight);

                        // Bitmaps for checking top and bottom width and height and adjusting accordingly
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, ndh, true);
                        Bitmap new_upper_right_corner_tile = Bitmap.createScaledBitmap(upper_right_corner_tile, rightWidth, ndh, true);
                        Bitmap new_bottom_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, bottomHeight, true);

                        // Adding textView and bitmaps to grid
                        textContent.setBackgroundDrawable(new BitmapDrawable(new_upper_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView topRightImageView = new ImageView(context);
                        topRightImageView.setImageBitmap(new_upper_right_corner_tile);
                        gridLayout.addView(topRightImageView);

                        ImageView bottomLeftImageView = new ImageView(context);
                        bottomLeftImageView.setImageBitmap(new_bottom_big_tile);
                        gridLayout.addView(bottomLeftImageView);

                        ImageView bottomRightImageView = new ImageView(context);
                        // Corners are never scaled. Their column keeps width rightWidth and their row
                        // keeps height bottomHeight, so they already fit.
                        bottomRightImageView.setImageBitmap(bottom_right_corner_tile);
                        gridLayout.addView(bottomRightImageView);
                    }
                }
                // If left tile dimension is not zero
                else {
                    // If right tile dimension is zero
                    if (rightWidth == 0) {
                        // Set up new GridLayout of 4 tiles
                        gridLayout = new GridLayout(context);
                        // Two columns, two rows. The add order is left side, text, bottom-left
                        // corner, bottom strip.
                        gridLayout.setColumnCount(2);
                        gridLayout.setRowCount(2);

                        // Bitmap for upper left corner
                        Bitmap upper_left_corner_tile = Bitmap.createBitmap(bitmap, 0, topHeight, leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower left corner
                        Bitmap lower_left_corner_tile = Bitmap.createBitmap(bitmap, 0, imageH - bottomHeight, leftWidth, bottomHeight);
                        // Bitmap for lower middle
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, imageH - bottomHeight, imageW - rightWidth - leftWidth, bottomHeight);

                        // Bitmaps for checking upper and lower width and height and adjusting accordingly
                        Bitmap new_upper_left_corner_tile = Bitmap.createScaledBitmap(upper_left_corner_tile, leftWidth, ndh, true);
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, ndh, true);
                        Bitmap new_bottom_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, bottomHeight, true);

                        // Adding textView and bitmaps to grid
                        ImageView topLeftImageView = new ImageView(context);
                        topLeftImageView.setImageBitmap(new_upper_left_corner_tile);
                        gridLayout.addView(topLeftImageView);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_upper_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView bottomLeftImageView = new ImageView(context);
                        // The bottom-left corner is used unscaled at leftWidth by bottomHeight.
                        bottomLeftImageView.setImageBitmap(lower_left_corner_tile);
                        gridLayout.addView(bottomLeftImageView);

                        ImageView bottomMiddleImageView = new ImageView(context);
                        bottomMiddleImageView.setImageBitmap(new_bottom_big_tile);
                        gridLayout.addView(bottomMiddleImageView);
                    }
                    // If right tile dimension is not zero
                    else {
                        // Set up new GridLayout of 6 tiles
                        gridLayout = new GridLayout(context);
                        // Three columns, two rows. The add order is left side, text, right side,
                        // then bottom-left corner, bottom strip, bottom-right corner.
                        gridLayout.setColumnCount(3);
                        gridLayout.setRowCount(2);

                        // Bitmap for upper left corner
                        Bitmap upper_left_corner_tile = Bitmap.createBitmap(bitmap, 0, topHeight, leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for upper middle tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for upper right corner
                        Bitmap upper_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, topHeight, rightWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower left corner
                        Bitmap lower_left_corner_tile = Bitmap.createBitmap(bitmap, 0, imageH - bottomHeight, leftWidth, bottomHeight);
                        // Bitmap for lower middle big tile
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, imageH - bottomHeight, imageW - rightWidth - leftWidth, bottomHeight);
                        // Bitmap for lower right corner
                        Bitmap lower_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, imageH - bottomHeight, rightWidth, bottomHeight);

                        // Bitmaps for checking upper and lower width and height and adjusting accordingly
                        Bitmap new_upper_left_corner_tile = Bitmap.createScaledBitmap(upper_left_corner_tile, leftWidth, ndh, true);
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, ndh, true);
                        Bitmap new_upper_right_corner_tile = Bitmap.createScaledBitmap(upper_right_corner_tile, rightWidth, ndh, true);
                        Bitmap new_bottom_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, bottomHeight, true);

                        // Adding textView and bitmaps to grid
                        ImageView topLeftImageView = new ImageView(context);
                        topLeftImageView.setImageBitmap(new_upper_left_corner_tile);
                        gridLayout.addView(topLeftImageView);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_upper_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView topRightImageView = new ImageView(context);
                        topRightImageView.setImageBitmap(new_upper_right_corner_tile);
                        gridLayout.addView(topRightImageView);

                        ImageView bottomLeftImageView = new ImageView(context);
                        bottomLeftImageView.setImageBitmap(lower_left_corner_tile);
                        gridLayout.addView(bottomLeftImageView);

                        ImageView bottomMiddleImageView = new ImageView(context);
                        bottomMiddleImageView.setImageBitmap(new_bottom_big_tile);
                        gridLayout.addView(bottomMiddleImageView);

                        ImageView bottomRightImageView = new ImageView(context);
                        bottomRightImageView.setImageBitmap(lower_right_corner_tile);
                        gridLayout.addView(bottomRightImageView);
                    }
                }
            }
        }
        else {
            // If bottom tile dimension is zero
            if (bottomHeight == 0) {

                // If left tile dimension is zero
                if (leftWidth == 0) {

                    // If right tile dimension is zero
                    if (rightWidth == 0) {
                        // Set up new GridLayout of 2 tiles
                        gridLayout = new GridLayout(context);
                        // One column, two rows. The top strip goes first and the text below it.
                        gridLayout.setColumnCount(1);
                        gridLayout.setRowCount(2);

                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, 0, imageW - rightWidth - leftWidth, topHeight);
                        // Bitmap for lower middle big tile
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);

                        // Bitmaps for checking top and bottom width and height and adjusting accordingly
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, topHeight, true);
                        // In this branch the slice called lower is the center slice, the one
                        // placed behind the text.
                        Bitmap new_lower_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, ndh, true);

                        // Adding textView and bitmaps to grid
                        ImageView topMiddleImageView = new ImageView(context);
                        topMiddleImageView.setImageBitmap(new_upper_big_tile);
                        gridLayout.addView(topMiddleImageView);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_lower_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);
                    }
                    // If right tile dimension is not zero
                    else {
                        // Set up new GridLayout of 4 tiles
                        gridLayout = new GridLayout(context);
                        // Two columns, two rows. The add order is top strip, top-right corner,
                        // text, right side.
                        gridLayout.setColumnCount(2);
                        gridLayout.setRowCount(2);

                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, 0, imageW - rightWidth - leftWidth, topHeight);
                        // Bitmap for upper right corner
                        Bitmap upper_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, 0, rightWidth, topHeight);
                        // Bitmap for lower middle big tile
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower right corner
                        Bitmap lower_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, topHeight, rightWidth, imageH - bottomHeight - topHeight);

                        // Bitmaps for checking top and bottom width and height and adjusting accordingly
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, topHeight, true);
                        Bitmap new_bottom_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, ndh, true);
                        Bitmap new_bottom_right_corner_tile = Bitmap.createScaledBitmap(lower_right_corner_tile, rightWidth, ndh, true);

                        // Adding textView and bitmaps to grid
                        ImageView middle_top_imageView = new ImageView(context);
                        middle_top_imageView.setImageBitmap(new_upper_big_tile);
                        gridLayout.addView(middle_top_imageView);

                        ImageView new_right_corner_top_tile = new ImageView(context);
                        // The top-right corner is used unscaled at rightWidth by topHeight.
                        new_right_corner_top_tile.setImageBitmap(upper_right_corner_tile);
                        gridLayout.addView(new_right_corner_top_tile);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_bottom_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView new_right_corner_tile = new ImageView(context);
                        new_right_corner_tile.setImageBitmap(new_bottom_right_corner_tile);
                        gridLayout.addView(new_right_corner_tile);

                    }
                }
                // If left tile dimension is not zero
                else {
                    // If right tile dimension is zero
                    if (rightWidth == 0) {
                        // Set up new GridLayout of 4 tiles
                        gridLayout = new GridLayout(context);
                        // Two columns, two rows. The add order is top-left corner, top strip, left
                        // side, text.
                        gridLayout.setColumnCount(2);
                        gridLayout.setRowCount(2);

                        // Bitmap for upper left corner
                        Bitmap upper_left_corner_tile = Bitmap.createBitmap(bitmap, 0, 0, leftWidth, topHeight);
                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, 0, imageW - rightWidth - leftWidth, topHeight);
                        // Bitmap for lower left corner
                        Bitmap lower_left_corner_tile = Bitmap.createBitmap(bitmap, 0, topHeight, leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower middle
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);

                        // Bitmaps for checking upper and lower width and height and adjusting accordingly
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, topHeight, true);
                        Bitmap new_lower_left_corner_tile = Bitmap.createScaledBitmap(lower_left_corner_tile, leftWidth, ndh, true);
                        Bitmap new_bottom_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, ndh, true);

                        // Adding textView and bitmaps to grid
                        ImageView topLeftImageView = new ImageView(context);
                        // The top-left corner is used unscaled at leftWidth by topHeight.
                        topLeftImageView.setImageBitmap(upper_left_corner_tile);
                        gridLayout.addView(topLeftImageView);

                        ImageView topRightImageView = new ImageView(context);
                        topRightImageView.setImageBitmap(new_upper_big_tile);
                        gridLayout.addView(topRightImageView);

                        ImageView bottomLeftImageView = new ImageView(context);
                        bottomLeftImageView.setImageBitmap(new_lower_left_corner_tile);
                        gridLayout.addView(bottomLeftImageView);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_bottom_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);
                    }
                    // If right tile dimension is not zero
                    else {

                        // Set up new GridLayout of 6 tiles
                        gridLayout = new GridLayout(context);
                        // Three columns, two rows. The add order is top-left corner, top strip,
                        // top-right corner, then left side, text, right side.
                        gridLayout.setColumnCount(3);
                        gridLayout.setRowCount(2);

                        // Bitmap for upper left corner
                        Bitmap upper_left_corner_tile = Bitmap.createBitmap(bitmap, 0, 0, leftWidth, topHeight);
                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, 0, imageW - rightWidth - leftWidth, topHeight);
                        // Bitmap for upper right corner
                        Bitmap upper_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, 0, rightWidth, topHeight);
                        // Bitmap for lower left corner
                        Bitmap lower_left_corner_tile = Bitmap.createBitmap(bitmap, 0, topHeight, leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower middle big tile
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower right corner
                        Bitmap lower_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, topHeight, rightWidth, imageH - bottomHeight - topHeight);


                        // Bitmaps for checking upper and lower width and height and adjusting accordingly
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, topHeight, true);
                        Bitmap new_lower_left_corner_tile = Bitmap.createScaledBitmap(lower_left_corner_tile, leftWidth, ndh, true);
                        Bitmap new_bottom_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, ndh, true);
                        Bitmap new_bottom_right_corner_tile = Bitmap.createScaledBitmap(lower_right_corner_tile, rightWidth, ndh, true);

                        // Adding textView and bitmaps to grid
                        ImageView wrappedImageFirst = new ImageView(context);
                        wrappedImageFirst.setImageBitmap(upper_left_corner_tile);
                        gridLayout.addView(wrappedImageFirst);

                        ImageView wrappedImageView = new ImageView(context);
                        wrappedImageView.setImageBitmap(new_upper_big_tile);
                        gridLayout.addView(wrappedImageView);

                        ImageView wrappedImageSecond = new ImageView(context);
                        wrappedImageSecond.setImageBitmap(upper_right_corner_tile);
                        gridLayout.addView(wrappedImageSecond);

                        ImageView wrappedImageThird = new ImageView(context);
                        wrappedImageThird.setImageBitmap(new_lower_left_corner_tile);
                        gridLayout.addView(wrappedImageThird);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_bottom_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView wrappedImageFourth = new ImageView(context);
                        wrappedImageFourth.setImageBitmap(new_bottom_right_corner_tile);
                        gridLayout.addView(wrappedImageFourth);
                    }
                }
            }
            // If bottom tile dimension is not zero
            else {
                // If left tile dimension is zero
                if (leftWidth == 0) {
                    // If right tile dimension is zero
                    if (rightWidth == 0) {
                        // Set up new GridLayout of 3 tiles
                        gridLayout = new GridLayout(context);
                        // One column, three rows. The add order is top strip, text, bottom strip.
                        gridLayout.setColumnCount(1);
                        gridLayout.setRowCount(3);

                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, 0, imageW - rightWidth - leftWidth, topHeight);
                        // Bitmap for center big tile
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for bottom middle big tile
                        Bitmap lower_left_corner_tile = Bitmap.createBitmap(bitmap, leftWidth, imageH - bottomHeight, imageW - rightWidth - leftWidth, bottomHeight);

                        // Bitmaps for checking top, bottom and middle width and height and adjusting accordingly
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, topHeight, true);
                        Bitmap new_bottom_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, ndh, true);
                        // Despite its name, this is the full-width bottom strip. It keeps height
                        // bottomHeight and is stretched to ndw so it lines up under the text.
                        Bitmap new_bottom_left_corner_tile = Bitmap.createScaledBitmap(lower_left_corner_tile, ndw, bottomHeight, true);

                        // Adding textView and bitmaps to grid
                        ImageView wrappedImageFirst = new ImageView(context);
                        wrappedImageFirst.setImageBitmap(new_upper_big_tile);
                        gridLayout.addView(wrappedImageFirst);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_bottom_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView wrappedImageSecond = new ImageView(context);
                        wrappedImageSecond.setImageBitmap(new_bottom_left_corner_tile);
                        gridLayout.addView(wrappedImageSecond);
                    }
                    // If right tile dimension is not zero
                    else {
                        // Set up new GridLayout of 6 tiles
                        gridLayout = new GridLayout(context);
                        // Two columns, three rows. The add order is top strip, top-right corner,
                        // text, right side, bottom strip, bottom-right corner.
                        gridLayout.setColumnCount(2);
                        gridLayout.setRowCount(3);

                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, 0, imageW - rightWidth - leftWidth, topHeight);
                        // Bitmap for upper right corner tile
                        Bitmap upper_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, 0, rightWidth, topHeight);
                        // Bitmap for center big tile
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for middle right tile
                        Bitmap bottom_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, topHeight, rightWidth, imageH - bottomHeight - topHeight);

                        // Bitmap for bottom middle big tile
                        Bitmap lower_left_corner_tile = Bitmap.createBitmap(bitmap, leftWidth, imageH - bottomHeight, imageW - rightWidth - leftWidth, bottomHeight);
                        // Bitmap for bottom right corner
                        Bitmap bottom_right_corner = Bitmap.createBitmap(bitmap, imageW - rightWidth, imageH - bottomHeight, rightWidth, bottomHeight);

                        // Bitmaps for checking top, bottom and middle width and height and adjusting accordingly
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, topHeight, true);
                        Bitmap new_bottom_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, ndh, true);
                        // Despite its name, this is the right side slice from the middle row. It
                        // keeps width rightWidth and is stretched to ndh.
                        Bitmap new_bottom_right_corner_tile = Bitmap.createScaledBitmap(bottom_right_corner_tile, rightWidth, ndh, true);
                        Bitmap new_bottom_left_corner_tile = Bitmap.createScaledBitmap(lower_left_corner_tile, ndw, bottomHeight, true);

                        // Adding textView and bitmaps to grid
                        ImageView wrappedImageFirst = new ImageView(context);
                        wrappedImageFirst.setImageBitmap(new_upper_big_tile);
                        gridLayout.addView(wrappedImageFirst);

                        ImageView wrappedImageSecond = new ImageView(context);
                        wrappedImageSecond.setImageBitmap(upper_corner_tile);
                        gridLayout.addView(wrappedImageSecond);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_bottom_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView wrappedImageThird = new ImageView(context);
                        wrappedImageThird.setImageBitmap(new_bottom_right_corner_tile);
                        gridLayout.addView(wrappedImageThird);

                        ImageView wrappedImageFourth = new ImageView(context);
                        wrappedImageFourth.setImageBitmap(new_bottom_left_corner_tile);
                        gridLayout.addView(wrappedImageFourth);

                        ImageView wrappedImageFifth = new ImageView(context);
                        wrappedImageFifth.setImageBitmap(bottom_right_corner);
                        gridLayout.addView(wrappedImageFifth);
                    }
                }
                // If left tile dimension is not zero
                else {
                    // If right tile dimension is zero
                    if (rightWidth == 0) {
                        // Set up new GridLayout of 6 tiles
                        gridLayout = new GridLayout(context);
                        // Two columns, three rows. The add order is top-left corner, top strip,
                        // left side, text, bottom-left corner, bottom strip.
                        gridLayout.setColumnCount(2);
                        gridLayout.setRowCount(3);

                        // Bitmap for upper left corner
                        Bitmap upper_left_corner_tile = Bitmap.createBitmap(bitmap, 0, 0, leftWidth, topHeight);
                        // Bitmap for upper middle tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, 0, imageW - rightWidth - leftWidth, topHeight);
                        // Bitmap for middle left tile
                        Bitmap lower_left_corner_tile = Bitmap.createBitmap(bitmap, 0, topHeight, leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for center big tile
                        Bitmap lower_big_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower left corner
                        Bitmap bottom_corner_tile = Bitmap.createBitmap(bitmap, 0, imageH - bottomHeight, leftWidth, bottomHeight);
                        // Bitmap for lower middle big tile
                        Bitmap bottom_1_big_tile = Bitmap.createBitmap(bitmap, leftWidth, imageH - bottomHeight, imageW - rightWidth - leftWidth, bottomHeight);

                        // Bitmaps for checking upper and lower width and height and adjusting accordingly
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, topHeight, true);
                        // Despite its name, this is the left side slice from the middle row. It
                        // keeps width leftWidth and is stretched to ndh.
                        Bitmap new_upper_corner_tile = Bitmap.createScaledBitmap(lower_left_corner_tile, leftWidth, ndh, true);
                        Bitmap new_bottom_first_big_tile = Bitmap.createScaledBitmap(lower_big_tile, ndw, ndh, true);
                        Bitmap new_bottom_second_big_tile = Bitmap.createScaledBitmap(bottom_1_big_tile, ndw, bottomHeight, true);

                        // Adding textView and bitmaps to grid
                        ImageView wrappedImageFirst = new ImageView(context);
                        wrappedImageFirst.setImageBitmap(upper_left_corner_tile);
                        gridLayout.addView(wrappedImageFirst);

                        ImageView wrappedImageSecond = new ImageView(context);
                        wrappedImageSecond.setImageBitmap(new_upper_big_tile);
                        gridLayout.addView(wrappedImageSecond);

                        ImageView wrappedImageThird = new ImageView(context);
                        wrappedImageThird.setImageBitmap(new_upper_corner_tile);
                        gridLayout.addView(wrappedImageThird);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_bottom_first_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView wrappedImageFourth = new ImageView(context);
                        wrappedImageFourth.setImageBitmap(bottom_corner_tile);
                        gridLayout.addView(wrappedImageFourth);

                        ImageView wrappedImageFifth = new ImageView(context);
                        wrappedImageFifth.setImageBitmap(new_bottom_second_big_tile);
                        gridLayout.addView(wrappedImageFifth);
                    } else {
                        // Set up new GridLayout of 9 tiles
                        gridLayout = new GridLayout(context);
                        // Nine children fill a 3 by 3 grid. Without explicit LayoutParams,
                        // GridLayout places children left to right and wraps after columnCount, so
                        // the add order below must be top-left, top, top-right, left, text, right,
                        // bottom-left, bottom, bottom-right. Example: imageW 100, imageH 60, leftWidth
                        // and rightWidth 10, topHeight and bottomHeight 8, with text measuring 120 by 20. That
                        // gives ndw 120 and ndh 44, so the grid is 10 + 120 + 10 = 140 wide and 8
                        // + 44 + 8 = 60 tall.
                        gridLayout.setColumnCount(3);
                        gridLayout.setRowCount(3);

                        // Bitmap for upper left corner
                        Bitmap upper_left_corner_tile = Bitmap.createBitmap(bitmap, 0, 0, leftWidth, topHeight);
                        // Bitmap for upper middle big tile
                        Bitmap upper_big_tile = Bitmap.createBitmap(bitmap, leftWidth, 0, imageW - rightWidth - leftWidth, topHeight);
                        // Bitmap for upper right corner
                        Bitmap upper_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, 0, rightWidth, topHeight);
                        // Bitmap for left middle of tile
                        Bitmap left_middle_corner_tile = Bitmap.createBitmap(bitmap, 0, topHeight, leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for middle big tile
                        Bitmap big_middle_tile = Bitmap.createBitmap(bitmap, leftWidth, topHeight, imageW - rightWidth - leftWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for stretchable right middle tile
                        Bitmap right_middle_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, topHeight, rightWidth, imageH - bottomHeight - topHeight);
                        // Bitmap for lower left corner
                        Bitmap lower_left_corner_tile = Bitmap.createBitmap(bitmap, 0, imageH - bottomHeight, leftWidth, bottomHeight);
                        // Bitmap for stretchable lower middle tile
                        Bitmap lower_middle_tile = Bitmap.createBitmap(bitmap, leftWidth, imageH - bottomHeight, imageW - rightWidth - leftWidth, bottomHeight);
                        // Bitmap for lower right corner
                        Bitmap lower_right_corner_tile = Bitmap.createBitmap(bitmap, imageW - rightWidth, imageH - bottomHeight, rightWidth, bottomHeight);


                        // Bitmaps for checking upper and lower width and height and adjusting accordingly
                        Bitmap new_upper_left_corner_tile = Bitmap.createScaledBitmap(left_middle_corner_tile, leftWidth, ndh, true);
                        // Despite its name, this is the left side slice from the middle row. It
                        // keeps width leftWidth and is stretched to ndh to match the text row.
                        Bitmap new_upper_big_tile = Bitmap.createScaledBitmap(upper_big_tile, ndw, topHeight, true);
                        // Despite its name, this is the right side slice from the middle row. It
                        // keeps width rightWidth and is stretched to ndh.
                        Bitmap new_upper_corner_tile = Bitmap.createScaledBitmap(right_middle_tile, rightWidth, ndh, true);
                        Bitmap new_middle_big_tile = Bitmap.createScaledBitmap(big_middle_tile, ndw, ndh, true);
                        Bitmap new_bottom_middle_big_tile = Bitmap.createScaledBitmap(lower_middle_tile, ndw, bottomHeight, true);

                        // Adding textView and bitmaps to grid
                        ImageView wrappedImageFirst = new ImageView(context);
                        wrappedImageFirst.setImageBitmap(upper_left_corner_tile);
                        gridLayout.addView(wrappedImageFirst);

                        ImageView wrappedImageSecond = new ImageView(context);
                        wrappedImageSecond.setImageBitmap(new_upper_big_tile);
                        gridLayout.addView(wrappedImageSecond);

                        ImageView wrappedImageThird = new ImageView(context);
                        wrappedImageThird.setImageBitmap(upper_corner_tile);
                        gridLayout.addView(wrappedImageThird);

                        ImageView wrappedImageFourth = new ImageView(context);
                        wrappedImageFourth.setImageBitmap(new_upper_left_corner_tile);
                        gridLayout.addView(wrappedImageFourth);

                        textContent.setBackgroundDrawable(new BitmapDrawable(new_middle_big_tile));
                        textContent.setGravity(Gravity.CENTER);
                        textContent.setHeight(ndh);
                        gridLayout.addView(textContent);

                        ImageView wrappedImageSixth = new ImageView(context);
                        wrappedImageSixth.setImageBitmap(new_upper_corner_tile);
                        gridLayout.addView(wrappedImageSixth);

                        ImageView wrappedImageSeventh = new ImageView(context);
                        wrappedImageSeventh.setImageBitmap(lower_left_corner_tile);
                        gridLayout.addView(wrappedImageSeventh);

                        ImageView wrappedImageEighth = new ImageView(context);
                        wrappedImageEighth.setImageBitmap(new_bottom_middle_big_tile);
                        gridLayout.addView(wrappedImageEighth);

                        ImageView wrappedImageNinth = new ImageView(context);
                        wrappedImageNinth.setImageBitmap(lower_right_corner_tile);
                        gridLayout.addView(wrappedImageNinth);
                    }
                }
            }
        }

        // Every one of the sixteen branches assigns gridLayout, which is why it can be returned
        // without an initial value.
        return gridLayout;

    }
}
