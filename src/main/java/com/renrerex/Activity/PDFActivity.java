/*
 * Shows a PDF whose URL and title arrive as intent extras, rendering it in a WebView through the
 * Google Docs viewer, with the toolbar colored from the value stored under coloradmin.
 */
package com.renrerex.Activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrerex.R;

public class PDFActivity extends AppCompatActivity {

    WebView webView;

    String pdf_open, name;
    ImageView back;
    TextView text_pdf;
    SwipeRefreshLayout swipe;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);


        Bundle data  = getIntent().getExtras();
        // The starting intent is expected to carry the pdf and name extras.
        pdf_open  = data.getString("pdf");
        name = data.getString("name");
        String homeColor = HomeActivity.homesetting.getString("coloradmin", "");
        Toolbar toolbar =findViewById(R.id.toolbarPDF);

        // An empty stored color keeps the layout's toolbar color, since Color.parseColor would
        // throw on it.
        if (!homeColor.equals("")) toolbar.setBackgroundColor(Color.parseColor(homeColor));

        text_pdf = findViewById(R.id.txt_pdf);
        text_pdf.setText(name);

        webView = findViewById(R.id.web_pdf);
        webView.getSettings().setJavaScriptEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setAllowFileAccess(true);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setBuiltInZoomControls(true);

        // Uri.encode escapes the PDF address, so its own ?, & and / characters stay inside the
        // viewer's url parameter.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(pdf_open));


        back =toolbar.findViewById(R.id.img_pdf_back);
        // The toolbar arrow behaves like the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
