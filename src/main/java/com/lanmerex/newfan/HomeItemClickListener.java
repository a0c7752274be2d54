/*
 * Opens the celebrity page for an item picked in the home screen's list or suggestions, and
 * records it as the activity's selected celebrity.
 */
package com.lanmerex.newfan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmerex.newfan.model.Celebrity;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity homeActivity;

    HomeItemClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter rather than a stored list, so the position matches
        // whatever the adapter currently shows.
        homeActivity.selectedCelebrity = (Celebrity)parent.getAdapter().getItem(position);
        homeActivity.hideKeyboard();
        if (homeActivity.selectedCelebrity != null) {
            homeActivity.celebAutoCompleter.setText(homeActivity.selectedCelebrity.getName());
            Intent intent = new Intent(homeActivity, CelebrityActivity.class);
            intent.putExtra("celebrity", homeActivity.selectedCelebrity);
            homeActivity.startActivity(intent);
        }
    }
}
