/*
 * Adapter for a staggered grid of sticker category tiles. Each position gets a random height ratio
 * from 1.0 up to 1.5, cached in a static SparseArray. That keeps a tile's height stable when its
 * row is recycled, and even across adapter instances. getView reuses views through the ViewHolder
 * tag and has Glide load BASE_URL plus the category's url, with a placeholder and full disk
 * caching.
 */
package com.elrivik.image.messengers.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.elrivik.image.messengers.R;
import com.elrivik.image.messengers.model.Catagory;

import java.util.ArrayList;
import java.util.Random;

public class MainGridAdapter extends ArrayAdapter {
    /**
     * Static, so ratios outlive the adapter; a new list with different items still gets the
     * heights already stored for each position.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();
    private final LayoutInflater mLayoutInflater;
    private final Random mRandom;
    private Context context;
    ArrayList<Catagory> catagories;


    public MainGridAdapter(Context context, int resource, ArrayList<Catagory> catagories) {
        super(context, resource, catagories);
        mLayoutInflater = LayoutInflater.from(context);
        mRandom = new Random();
        this.context=context;
        this.catagories=catagories;
    }

    private double getPositionRatio(final int position) {
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the columns height
        if (ratio == 0) {
            // Zero serves as the not-yet-set marker, which works because generated ratios are
            // never below 1.0.
            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);
        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        // nextDouble lies in [0, 1), so the ratio lies in [1.0, 1.5); for example, 0.6 gives 1.3.
        return (mRandom.nextDouble() / 2.0) + 1.0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A null convertView means no recycled row, so the row is inflated and a holder attached;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_custom, parent,
                    false);
            vh = new ViewHolder();
            vh.imageView = convertView.findViewById(R.id.imgView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        double positionHeight = getPositionRatio(position);
        vh.imageView.setHeightRatio(positionHeight);

        Glide.with(context)
                .load(GlobalClass.BASE_URL + catagories.get(position).getStickercat_url())
                .thumbnail(0.5f)
                .crossFade()
                .placeholder(R.drawable.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(vh.imageView);


        return convertView;
    }

    static class ViewHolder {
        DynamicHeightImageView imageView;
        public ImageView iv_lock;
    }
}
