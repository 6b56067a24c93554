/*
 * Shows a grid of GridItems and opens a different screen for each tile, chosen by the tile's list
 * id. The two-argument constructor also copies every item into the fragment arguments. When the
 * system recreates the fragment through the empty constructor, onActivityCreated rebuilds the
 * array from those arguments. onCreateView finds the GridView, and onActivityCreated then attaches
 * a GridAdapter and a click listener. Some targets get the group and title as intent extras, while
 * others get them through static fields on Constant.
 */
package com.renrerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrerex.Activity.ActivatorPlanSelectorActivity;
import com.renrerex.Activity.BookingSystem.BookingSystemActivity;
import com.renrerex.Activity.Form_with_Receiver;
import com.renrerex.Activity.GarageActivity;
import com.renrerex.Activity.Givetpraj;
import com.renrerex.Activity.InventoryList.InventarListActivity;
import com.renrerex.Activity.NewGroupActivity;
import com.renrerex.Activity.NewScreenActivity;
import com.renrerex.Activity.PDFActivityDoc;
import com.renrerex.Activity.ProductCatlogueActivity;
import com.renrerex.Activity.RegisteringAcivity;
import com.renrerex.Activity.TelephoneListActivity;
import com.renrerex.Activity.TelephonyMultipleSMS;
import com.renrerex.Activity.TimeCheckIN.HomeTime;

public class GridFragment extends Fragment {


    private GridView mGridView;
    private GridAdapter mGridAdapter;
    /**
     * Starts empty so an adapter built without items shows no tiles.
     */
    GridItems[] gridItems = {};
    SwipeRefreshLayout swipeNews;
    /**
     * Set only by the two-argument constructor. A null value here later signals that the fragment
     * was recreated and must rebuild its items.
     */
    private Activity activity;



    public GridFragment() {
    }

    public GridFragment(GridItems[] gridItems, Activity activity) {
        this.gridItems = gridItems;
        this.activity = activity;
        // the items go in the arguments too: a fragment that the system recreates gets them back from there
        Bundle args = new Bundle();
        // Each item is stored under its index as a key, so the argument count equals the item
        // count.
        for (int i = 0; i < gridItems.length; i++) {
            // For example, the item at index 2 is stored under key "2" as {title, image, list_id,
            // group_id}. The same order is read back in onActivityCreated.
            args.putStringArray(String.valueOf(i), new String[]{gridItems[i].title, gridItems[i].image, gridItems[i].list_id, gridItems[i].group_id});
        }
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        // Kept for onActivityCreated, which runs after this view exists.
        mGridView = view.findViewById(R.id.gridView);
        return view;
    }


    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rebuilds only after a restore through the empty constructor. For example, three stored
        // items give keys "0", "1" and "2", a bundle size of 3, and a new array of length 3.
        if (activity == null && getArguments() != null) {
            activity = getActivity();
            gridItems = new GridItems[getArguments().size()];
            for (int i = 0; i < gridItems.length; i++) {
                String[] item = getArguments().getStringArray(String.valueOf(i));
                // The id becomes the index. The element order matches the GridItems constructor:
                // title, image, list id, group id.
                gridItems[i] = new GridItems(i, item[0], item[1], item[2], item[3]);
            }
        }

        if (activity != null) {
            // Uses the restored or passed-in activity as the adapter's context.
            mGridAdapter = new GridAdapter(activity, gridItems);
            if (mGridView != null) {
                mGridView.setAdapter(mGridAdapter);
            }

            // The first tap goes through this listener into onGridItemClick.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View v, int position, long id) {
                    onGridItemClick((GridView) parent, v, position, id);
                }
            });
        }
    }


    /**
     * Replaces the grid's click listener with the dispatching one below, then calls it at once for
     * the current tap. After the first tap, later taps reach the dispatch switch directly.
     */
    public void onGridItemClick(GridView g, View v, int position, long id) {

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // Chooses the screen by the list id string. For example, "2" opens
             // TelephoneListActivity with grpid, lstid and name extras. An id outside "1" to "14"
             // falls to default and nothing opens.
             switch (gridItems[position].list_id) {

                    case "1":
                        // Only the group id is passed to the PDF screen.
                        Intent intent1 = new Intent(getActivity(), PDFActivityDoc.class);
                        intent1.putExtra("grpid", gridItems[position].group_id);
                        startActivity(intent1);
                        break;
                    case "2":
                        Intent intent = new Intent(getActivity(), TelephoneListActivity.class);
                        intent.putExtra("grpid", gridItems[position].group_id);
                        intent.putExtra("lstid", gridItems[position].list_id);
                        intent.putExtra("name", gridItems[position].title);
                        startActivity(intent);
                        break;
                    case "3":
                        Intent startIntent = new Intent(getActivity(), RegisteringAcivity.class);
                        startIntent.putExtra("grpid", gridItems[position].group_id);
                        startIntent.putExtra("lstid", gridItems[position].list_id);
                        startIntent.putExtra("name", gridItems[position].title);
                        startActivity(startIntent);
                        break;
                    case "4":
                        Intent startIntent2 = new Intent(getActivity(), GarageActivity.class);
                        startIntent2.putExtra("grpid", gridItems[position].group_id);
                        startIntent2.putExtra("lstid", gridItems[position].list_id);
                        startIntent2.putExtra("name", gridItems[position].title);
                        startActivity(startIntent2);
                        break;
                    case "5":
                        // Only the title is passed here.
                        Intent intent5 = new Intent(getActivity(), NewScreenActivity.class);
                        intent5.putExtra("name", gridItems[position].title);
                        startActivity(intent5);
                        break;
                    case "6":
                        Intent intent1star = new Intent(getActivity(), NewGroupActivity.class);
                        intent1star.putExtra("grpid", gridItems[position].group_id);
                        intent1star.putExtra("name", gridItems[position].title);
                        startActivity(intent1star);
                        break;
                        case "7":
                        Intent startIntent7 = new Intent(getActivity(), TelephonyMultipleSMS.class);
                        startIntent7.putExtra("grpid", gridItems[position].group_id);
                        startIntent7.putExtra("name", gridItems[position].title);
                        startActivity(startIntent7);
                        break;
                    case "8":
                        Intent startIntent8 = new Intent(getActivity(), ProductCatlogueActivity.class);
                        startIntent8.putExtra("grpid", gridItems[position].group_id);
                        startIntent8.putExtra("lstid", gridItems[position].list_id);
                        startIntent8.putExtra("name", gridItems[position].title);
                        startActivity(startIntent8);
                        break;
                    case "9":
                        // Cases 9, 10, 11 and 14 pass the group id and title through static fields
                        // on Constant instead of intent extras. These fields keep the last tapped
                        // tile's values until the next such tap.
                        Constant.GridGroupID =gridItems[position].group_id;
                        Constant.GridGroupName =gridItems[position].title;
                        Intent startIntent9 = new Intent(getActivity(), ActivatorPlanSelectorActivity.class);
                         startActivity(startIntent9);
                        break;

                    case "10":
                        Constant.GridGroupID =gridItems[position].group_id;
                        Constant.GridGroupName =gridItems[position].title;
                        Intent startIntent10 = new Intent(getActivity(), Givetpraj.class);
                        startActivity(startIntent10);
                        break;

                    case "11":
                        Constant.GridGroupID =gridItems[position].group_id;
                        Constant.GridGroupName =gridItems[position].title;
                        Intent startIntent11 = new Intent(getActivity(), BookingSystemActivity.class);
                        startActivity(startIntent11);
                        break;
                    case "12":
                        // Only the title is passed to this form.
                        Intent intent12star = new Intent(getActivity(), Form_with_Receiver.class);

                        intent12star.putExtra("name", gridItems[position].title);
                        startActivity(intent12star);
                        break;
                     case "13":
                        Intent intent13star = new Intent(getActivity(), HomeTime.class);
                         intent13star.putExtra("grpid", gridItems[position].group_id);
                         intent13star.putExtra("name", gridItems[position].title);
                        startActivity(intent13star);
                        break;
                    case "14":
                        Constant.GridGroupID =gridItems[position].group_id;
                        Constant.GridGroupName =gridItems[position].title;
                        Intent inventarListActivity = new Intent(getActivity(), InventarListActivity.class);
                        startActivity(inventarListActivity);
                        break;
                    default:
                        break;


                }
            }

        });
        // Runs the new listener for the tap that is in progress, with the same view, position and
        // id.
        mGridView.getOnItemClickListener().onItemClick(g, v, position, id);
    }

}
