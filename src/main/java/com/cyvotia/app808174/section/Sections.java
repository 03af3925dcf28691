/*
 * Holds one static SectionAdapter shared by the helpers. initSections builds a fresh adapter for a
 * list view and attaches the click listener. find reads a section from the most recent adapter, so
 * it works only after initSections has run, and its activity argument is unused.
 */
package com.cyvotia.app808174.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.config.Section;

public final class Sections {
    private static SectionAdapter adapter;

    public static final void initSections(final Activity source, final SectionOnClickListener listener) {
    	ListView sectionList = (ListView) source.findViewById(R.id.section_list);
    	initSections(source,sectionList,listener);
    }
    
    public static final void initSections(final Activity source,final ListView sectionList, final SectionOnClickListener listener) {
        adapter = new SectionAdapter(source);
        sectionList.setAdapter(adapter);
		sectionList.setOnItemClickListener(listener);
    }

    public static final Section find(final Activity source, int position) {
        return (Section) adapter.getItem(position);
    }
}
