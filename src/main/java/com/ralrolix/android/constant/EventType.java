/*
 * Event kinds named for checkbox clicks, size updates, opening screens, downloads and
 * empty-directory cleaning.
 */
package com.ralrolix.android.constant;

public enum EventType {

	GRID_ITEM_CHECKBOX, SECOND_HEADER_CHECKBOX,

	HEADER_CHECKBOX_CHECK_STATUS, 

	LIST_ITEM_CHECKBOX,

	HOME_ITEM_CHECKBOX_CLICK_DOWN,

	RE_CALCULATE_SIZE_HOME_BUTTON,

	OPEN_NEW_ACTIVITY,

	SILENT_DOWNLOAD, CLEAN_EMPTY_DIR,

	UPDATE_SIZE_SUM, DOWNLOAD
}
