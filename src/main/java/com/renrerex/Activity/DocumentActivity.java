/*
 * Lists a group's documents fetched from a server and opens a tapped entry in PDFActivity. A
 * background task posts the admin flag and group id and parses the JSON reply into Document
 * objects in documentList. Back on the main thread, it attaches a DocumentRecycle adapter to the
 * recycler view. Search text is passed to that adapter's filter once the adapter exists.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrerex.Adapters.DocumentAdapter;
import com.renrerex.Adapters.DocumentRecycle;
import com.renrerex.Constant;
import com.renrerex.LoginActivity;
import com.renrerex.Model.Document;
import com.renrerex.Model.RecyclerItemClickListener;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {


    ImageView back;

    private RecyclerView recyclerView;
    private DocumentRecycle documentAdapter;
    private List<Document> documentList = new ArrayList<>();

    EditText inputSearchDocs;
    String value, name, list_id, group_id, name1, docLink;
    String groupname;
    String msg = "";
    TextView txt_groupname;

    DocumentAdapter ExpandDocumentAdapter;
    ExpandableListView expandableListView;
    List<String> childd;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras "grpid", "lstid" and "name" are read without a null check, so the launching
        // intent must supply extras.
        Bundle bundle = getIntent().getExtras();
        group_id = bundle.getString("grpid");
        list_id = bundle.getString("lstid");
        name1 = bundle.getString("name");

        // The task starts before the layout is set. That works because onPostExecute is posted to
        // the main thread and so runs only after onCreate has returned and the recycler view has
        // been found.
        new JSONAsyncTaskGetGroupType1().execute();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        String color_code = HomeActivity.homesetting.getString("coloradmin","");
        Toolbar mToolbar = findViewById(R.id.toolbar_Document);
        if (!color_code.equals("")) mToolbar.setBackgroundColor(Color.parseColor(color_code));

        Log.d("grppidd", group_id.toString());

        SearchView search_document = findViewById(R.id.search_document);
        recyclerView = findViewById(R.id.document_recycle);

        txt_groupname = findViewById(R.id.txt_groupname_doc);
        txt_groupname.setText(name1);

        search_document.clearFocus();
        search_document.setOnQueryTextListener(this);

        back = mToolbar.findViewById(R.id.imageView_toolbar_imageview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Taps read documentList at the adapter position and pass that entry's PDF link and name
        // to PDFActivity.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent i = new Intent(getApplicationContext(), PDFActivity.class);
                i.putExtra("pdf",documentList.get(position).getPdfLink());
                i.putExtra("name",documentList.get(position).getName());
                startActivity(i);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter only exists once the document list has loaded
        if (documentAdapter != null) {
            documentAdapter.filter(newText);
        }
        return false;
    }


    /**
     * Runs the network request and JSON parsing off the main thread. Its own msg field is set to
     * "0" to signal failure to onPostExecute.
     */
    private class JSONAsyncTaskGetGroupType1 extends AsyncTask<Void, Void, Void> {
        String result = "";
        ProgressDialog dialog;
        String res;
        String msg = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value = Constant.Isadmin;
            // The admin flag sent to the server comes from the login settings key "valueadmin",
            // defaulting to an empty string.
            value = LoginActivity.settings.getString("valueadmin", "");
        }


        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();
            // The request is a form POST with fields Isadmin and GroupId.
            FormBody formBody = new FormBody.Builder()
                    .add("Isadmin", value)
                    .add("GroupId", String.valueOf(group_id))
                    .build();

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_GroupType1.php") //link of groups
                    .post(formBody)
                    .build();
            Log.e("result....", "1");

            try {
                // A blocking call is allowed here because doInBackground runs on a worker thread;
                // the body can be read only once, so it is kept in result.
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);


                JSONObject jsonResult = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");

                // The reply must be an object holding an array under the key "Group:" (colon
                // included). Each element holds a "GroupInfo" array of objects with Recordid,
                // DocumentLink and Name.
                JSONArray array = jsonResult.getJSONArray("Group:");

                for (int i = 0; i < array.length(); i++) {
                    JSONArray groupinfoarray = array.getJSONObject(i).getJSONArray("GroupInfo");
                    for (int j = 0; j < groupinfoarray.length(); j++) {
                        JSONObject obj = groupinfoarray.getJSONObject(j);
                        // A Recordid of "0" stops reading the current GroupInfo array only; the
                        // outer loop still goes on to the next group.
                        if (obj.getString("Recordid").equals("0")) {
                            break;
                        }


                        // Each remaining entry becomes a Document with its link and name, appended
                        // to the activity's list.
                        Document document = new Document();
                        docLink = obj.getString("DocumentLink");
                        document.setPdfLink(docLink);
                        name = obj.getString("Name");
                        document.setName(name);

                        Log.d("Pdf", docLink);
                         Log.d("Name", name);
                        documentList.add(document);

                    }

                }

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            // On failure no adapter is created, so the recycler stays empty and documentAdapter
            // stays null for the search handler.
            if (msg.equals("0")) {

            } else {

                // The adapter and layout are set up here on the main thread, after the background
                // work has filled documentList.
                documentAdapter = new DocumentRecycle(documentList, getApplicationContext());
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(documentAdapter);
                recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
                recyclerView.setAdapter(documentAdapter);

            }


        }
    }

}
