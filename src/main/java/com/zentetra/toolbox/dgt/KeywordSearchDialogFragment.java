/*
 * Asks for a keyword in a dialog and, on confirm, starts a page-1 query on the hosting
 * BusinessHallActivity. The query matches the keyword anywhere in a row's name or address. Both
 * buttons share one click handler, and every click ends by dismissing the dialog. onCreateDialog
 * must run before any click, because onClick reads the input through the stored dialog.
 */
package com.zentetra.toolbox.dgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zentetra.toolbox.dgt.core.ApplicationCore;

import java.util.ArrayList;

public class KeywordSearchDialogFragment extends DialogFragment implements View.OnClickListener
{

   /**
    * Set in onCreateDialog. onClick finds the input field through it and dismisses it.
    */
   Dialog dialog;
    BusinessHallActivity activity;

    // The framework re-creates the fragment through this constructor on restore; onCreateDialog then
    // takes the activity that it is attached to.
    public KeywordSearchDialogFragment(){
    }

    protected KeywordSearchDialogFragment(BusinessHallActivity businessHallActivity){
       this.activity = businessHallActivity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity fraActivity = this.getActivity();
        // Replaces any activity passed to the other constructor, so the host at creation time is
        // the one queried. A host of any other type fails this cast.
        this.activity = (BusinessHallActivity) fraActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(fraActivity).setTitle(R.string.please_input_keyword);
        LayoutInflater inflater = LayoutInflater.from(fraActivity);
        View layout =  inflater.inflate(R.layout.activity_business_hall_search_by_name, null);
        builder.setView(layout);
        Button checkButton = (Button)layout.findViewById(R.id.btnPoisSearchConfirm);
        checkButton.setOnClickListener(this);
        Button cancelButton = (Button) layout.findViewById(R.id.btnPoisSearchCancel);
        cancelButton.setOnClickListener(this);

        this.dialog = builder.create();
        return this.dialog;

    }

    @Override
    public  void onClick(View src)
    {
        if(R.id.btnPoisSearchConfirm==src.getId()){
            String keyword =  ((EditText)this.dialog.findViewById(R.id.btnPoisSearchInput)).getText().toString();
            // Wraps the input in LIKE wildcards, so "hall" becomes "%hall%". An empty input
            // becomes just "%%", which is the case tested next.
            keyword = String.format("%%%s%%",keyword);
            if(keyword.equals("%%")){
                Toast.makeText(this.getActivity(), R.string.search_no_result_without_keyword, Toast.LENGTH_SHORT).show();
            }else{
                ArrayList plist=new ArrayList();
                ArrayList  vlist = new ArrayList();
                // One clause with two placeholders, so the same pattern is added twice: first for
                // name, then for address.
                plist.add("\"name\" LIKE ? OR \"address\" LIKE ?");
                vlist.add(keyword);
                vlist.add(keyword);
                // A new keyword search always starts at page 1.
                this.activity.startQuery(plist, vlist, 1);

                if(ApplicationCore.enableUserImprovement){
                    MobclickAgent.onEvent(this.activity,"bh_search_by_name");
                }


            }
        }
        // Runs for cancel as well as confirm, including after the empty-keyword notice.
        this.dialog.dismiss();

    }
}
