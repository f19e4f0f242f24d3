/*
 * Runs one paged point-of-interest query for BusinessHallActivity off the main thread. The query
 * takes its clauses, arguments and pendingPage from the activity. On success, the UI-thread step
 * copies results into activity.poiResults, sets totalCount and currentPage, refreshes the adapter
 * and shows "page / pages". The activity's isLoading flag marks a search in progress, and a task
 * that finds it set returns -2 and only shows a please-wait notice.
 */
package com.zentetra.toolbox.dgt;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zentetra.toolbox.dgt.model.Poi;

import java.util.ArrayList;

class PoiSearchTask extends AsyncTask<Void,Integer,Integer>
{
    final BusinessHallActivity activity;
    ArrayList results;

    int page=0;

    TextView resultText;

    public PoiSearchTask(BusinessHallActivity activity){
        this.activity=activity;
        resultText= (TextView) this.activity.findViewById(R.id.textViewPoiResult);
        // Turns on the activity's progress spinner at construction, and resetSearchState turns it
        // off after a successful search.
        this.activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    protected Integer doInBackground(Void...voids)
    {
        return this.runSearch(voids);
    }


    protected Integer runSearch(Void... params) {
        // another search is still running
        if (this.activity.isLoading) {
            // A return of -2 means busy, and showSearchResult treats any code other than 1 this
            // way.
            return -2;
        }
        this.activity.isLoading = true;
        // Shows the querying text on the UI thread through onProgressUpdate. The offset passed
        // next is (page - 1) * 10, so page 3 starts at row 20.
        this.publishProgress(R.string.querying);
        // 10 results per page
        this.results = this.activity.poiRepository.queryPois(this.activity.whereClauses,this.activity.whereArgs, (this.activity.pendingPage - 1) * 10);
        return 1;
    }


    @Override
    protected void onPostExecute(Integer resultCode){
        this.showSearchResult(resultCode);
    }

    protected void resetSearchState() {
        this.activity.isLoading = false;
        this.activity.setProgressBarIndeterminateVisibility(false);
    }

    protected void showSearchResult(Integer resultCode) {
        if (1 == resultCode) {
            // Read after the query has run, so the total and the results describe the same query.
            this.activity.totalCount = this.activity.poiRepository.getTotalCount();
            this.activity.currentPage = this.activity.pendingPage;
            this.activity.poiResults.clear();
            for (Poi item : (ArrayList<Poi>) this.results) {
                this.activity.poiResults.add(item);
            }

            this.activity.poiAdapter.notifyDataSetChanged();
            this.resetSearchState();
            if (this.activity.totalCount < 1) {
                this.resultText.setText(R.string.search_no_result);
            } else {
                // For example, 25 results give (25 + 9) / 10 = 3 pages, and 30 results give 3 too.
                int totalPages = (this.activity.totalCount + 9) / 10;
                this.resultText.setText(String.format("%d / %d", this.activity.currentPage,totalPages));
            }
        } else {
            Toast.makeText(this.activity, R.string.running_please_wait,
                    Toast.LENGTH_SHORT).show();
        }
        // Drops the task's own list, since the rows now live in poiResults.
        this.results = null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress)
    {
        this.showProgressText(progress);
    }

    protected void showProgressText(Integer... progress) {
        this.resultText.setText(progress[0]);
    }
}
