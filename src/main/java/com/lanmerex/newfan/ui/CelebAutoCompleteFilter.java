/*
 * Runs celebrity searches for CelebAutoCompleteAdapter. performFiltering runs on Filter's worker
 * thread, writes the search result directly into the adapter's items and counts it. publishResults
 * then tells the adapter to refresh on a non-empty result or to invalidate otherwise.
 */
package com.lanmerex.newfan.ui;

import android.widget.Filter;

class CelebAutoCompleteFilter extends Filter {
    final CelebAutoCompleteAdapter adapter;

    CelebAutoCompleteFilter(CelebAutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        if (constraint != null) {
            try {
                // If the search throws, items keeps its old list, the error is printed and the
                // count stays 0, so publishResults invalidates the adapter.
                adapter.items = adapter.service.searchCelebrities(constraint.toString());
                filterResults.values = adapter.items;
                filterResults.count = adapter.items != null ? adapter.items.size() : 0;

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // A null or empty result set invalidates the list.
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }

    }
}
