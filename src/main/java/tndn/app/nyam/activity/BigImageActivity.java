package tndn.app.nyam.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.toolbox.NetworkImageView;

import tndn.app.nyam.R;
import tndn.app.nyam.network.AppController;
import tndn.app.nyam.tools.PreferenceManager;

/**
 * Shows the tapped menu item's image full screen; the image index comes from preferences, set by
 * the menu grid.
 */
public class BigImageActivity extends AppCompatActivity {

    private static final String URL = "http://images.example/util/getImage?imageIndex=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkImageView imageView = new NetworkImageView(this);
        String index = PreferenceManager.getInstance(this).getImgidx();
        // Index "0" means the item has no image, as in the menu grid: the placeholder stays.
        imageView.setDefaultImageResId(R.mipmap.tndn_main);
        if (!index.equals("0")) {
            imageView.setImageUrl(URL + index, AppController.getInstance().getImageLoader());
        }
        setContentView(imageView);
    }
}
