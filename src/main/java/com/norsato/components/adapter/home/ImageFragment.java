/*
 * Shows one remote image described by a JSON object and opens a link when the image is tapped.
 * newInstance stores the object as a string in the arguments, because a Bundle cannot hold a
 * JsonObject. onViewCreated parses it back, loads its "img" value with Glide and sets the click
 * target.
 */
package com.norsato.components.adapter.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norsato.R;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ImageFragment extends Fragment {
    private static final String ARG_IMAGE_RES_ID = "image_res_id";


    public static ImageFragment newInstance(JsonObject phoObj) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_RES_ID, phoObj.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imageView = view.findViewById(R.id.imageView);
        if (getArguments() != null) {
            // The string was written from a JsonObject in newInstance, so the cast holds; the
            // object must carry an "img" string entry.
            String json = getArguments().getString(ARG_IMAGE_RES_ID);
            JsonParser parser = new JsonParser();
            JsonObject phoObj = (JsonObject) parser.parse(json);
            Glide.with(this)
                    .load(phoObj.get("img").getAsString())
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the object's "url" value when it has one, and a fixed fallback address
                    // otherwise.
                    Uri uri = Uri.parse(phoObj.has("url") ? phoObj.get("url").getAsString() : "https://www.clinic-app.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(intent);
                }
            });
        }
    }
}
