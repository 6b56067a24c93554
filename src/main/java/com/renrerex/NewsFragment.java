/*
 * Shows news items in a grid through NewsAdapter. Items arrive either through the two-argument
 * constructor or, after the system rebuilds the fragment with the empty constructor, from the
 * arguments Bundle that constructor filled. The adapter is attached in onActivityCreated, once the
 * view exists.
 */
package com.renrerex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.renrerex.Adapters.NewsAdapter;
import com.renrerex.Model.ItemNews;

public class NewsFragment extends Fragment {

    private NewsAdapter mGridAdapter;
    private GridView mGridView;
    ItemNews[] gridItems = new ItemNews[0];
    private Activity activity;

    public NewsFragment() {
    }

    /**
     * Stores the items directly and copies them into arguments under keys "0", "1", … as {title,
     * image, imgTB} arrays.
     */
    public NewsFragment(ItemNews[] mygridItems,  Activity activity) {
        this.gridItems = mygridItems;
        this.activity = activity;
        // the items go in the arguments too: a fragment that the system recreates gets them back from there
        Bundle args = new Bundle();
        for (int i = 0; i < mygridItems.length; i++) {
            args.putStringArray(String.valueOf(i), new String[]{mygridItems[i].title, mygridItems[i].image, mygridItems[i].imgTB});
        }
        setArguments(args);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_news, container, false);
        mGridView = rootView.findViewById(R.id.gridView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity field is lost on recreation, so a null value marks a rebuilt fragment that
        // must restore its items.
        if (this.activity == null && getArguments() != null) {
            this.activity = getActivity();
            // The Bundle holds only the item keys, so its size is the item count: three items give
            // keys "0" to "2" and size 3; rebuilt items take their position as id.
            gridItems = new ItemNews[getArguments().size()];
            for (int i = 0; i < gridItems.length; i++) {
                String[] item = getArguments().getStringArray(String.valueOf(i));
                gridItems[i] = new ItemNews(i, item[0], item[1], item[2]);
            }
        }

        // A fragment made with the empty constructor and no arguments keeps a null activity and
        // gets no adapter.
        if (this.activity != null){
            mGridAdapter = new NewsAdapter(this.activity, gridItems);

            if(mGridView != null){
                mGridView.setAdapter(mGridAdapter);
            }

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onGridItemClick((GridView)parent, view, position, id);
                }
            });
        }
    }

    /**
     * Has an empty body, so a grid click does nothing unless a subclass overrides it.
     */
    public void onGridItemClick(GridView g, View v, int position, long id ){

    }
}
