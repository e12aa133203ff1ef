/*
 * Hosts a developer menu screen: it sets up the action bar and a vertical list backed by
 * DevMenuAdapter, then passes a document URI returned from another activity to the presenter once
 * storage write permission is held. The presenter is injected through setPresenter.
 * onActivityResult and onRequestPermissionsResult share pendingUri, so a URI that arrives before
 * permission is granted is delivered after the grant or dropped on denial.
 */
package com.talnemex.tools.dev.menu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import devresources.LayoutIds;
import devresources.ViewIds;
import devmenu.DevMenuAdapter;
import devmenu.DevMenuPresenter;
import devmenu.DevMenuView;

public class DevMenuActivity extends AppCompatActivity implements DevMenuView {
    /**
     * Set only through setPresenter, and called by both delivery paths without a null check, so it
     * must be set before a document result can arrive.
     */
    private DevMenuPresenter presenter = null;
    /**
     * Holds the URI while the storage permission request with code 1 is outstanding; it is cleared
     * once delivered or refused.
     */
    private Uri pendingUri = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for request code 123 with RESULT_OK and a non-null URI; any other result
        // is ignored.
        if (requestCode != 123 || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // Without write permission, the URI is kept and both write and read permissions are
        // requested under code 1; onRequestPermissionsResult then completes the delivery.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingUri = data.getData();
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            presenter.onDocumentCreated(data.getData());
            pendingUri = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.devMenuActivity);

        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // If the theme already supplies an action bar, the layout's toolbar is hidden so two bars
        // are not shown; otherwise the toolbar becomes the action bar.
        if (toolbar != null) {
            if (getSupportActionBar() == null) {
                setSupportActionBar(toolbar);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow shown here reports its clicks as android.R.id.home, which
            // onOptionsItemSelected handles.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new DevMenuAdapter());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) return;
        // Only the first grant result is checked, which belongs to the write permission because it
        // is listed first in the request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingUri != null) {
                presenter.onDocumentCreated(pendingUri);
                pendingUri = null;
            }
        } else {
            // On denial or an empty result array, the pending URI is discarded so that a later
            // grant cannot deliver it.
            pendingUri = null;
        }
    }

    @Override
    public void setPresenter(DevMenuPresenter presenter) {
        this.presenter = presenter;
    }
}
