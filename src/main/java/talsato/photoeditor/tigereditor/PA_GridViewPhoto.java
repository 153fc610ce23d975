/*
 * Lists the .jpg files of one folder once in onCreate, sorts them by last-modified time, and
 * serves them through an inline BaseAdapter whose cells are squares a third of the screen wide.
 * Each cell decodes its file with PA_AdjustBitmap.decodeFile sized to that square, and a tap
 * passes the file's absolute path to PA_DisplayImage as the extra "filepath".
 */
package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Grid of the JPEGs that PA_BackgroundChangeActivity saved, newest first. A tap opens
 * PA_DisplayImage on the file.
 */
public class PA_GridViewPhoto extends Activity {
    /**
     * Filled once in onCreate; the adapter and the click listener index it directly by grid
     * position.
     */
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_gridview);
        // The folder that PA_BackgroundChangeActivity.SaveImage writes.
        File dir = new File("/sdcard/" + getResources().getString(R.string.app_name));
        files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                // The name is lower-cased first, so .JPG also matches; names such as .jpeg do not.
                return f.isFile() && f.getName().toLowerCase().endsWith(".jpg");
            }
        });
        // listFiles gives null when the folder is missing or cannot be read; an empty array then
        // gives an empty grid.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments are swapped so the most recently modified file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        // Cell side and decode bound in pixels; e.g. 1080 wide gives 360 px.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = findViewById(R.id.gridview);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files.length;
            }

            @Override
            public Object getItem(int position) {
                return files[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell keeps its size and scale type and only gets a new bitmap.
                ImageView img = (ImageView) convertView;
                if (img == null) {
                    img = new ImageView(PA_GridViewPhoto.this);
                    img.setLayoutParams(new GridView.LayoutParams(size, size));
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Decoded each time the cell is bound; sampling keeps a larger file at least size
                // pixels each way, so CENTER_CROP fills the square.
                img.setImageBitmap(PA_AdjustBitmap.decodeFile(files[position], size, size));
                return img;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PA_GridViewPhoto.this, PA_DisplayImage.class);
                intent.putExtra("filepath", files[position].getAbsolutePath());
                startActivity(intent);
            }
        });
    }
}
