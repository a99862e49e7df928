/*
 * Two group categories and six child file categories; CleanTasks checks mediaType against
 * CHILDREN_TYPE_IMAGE.
 */
package com.ralrolix.android.constant;

public enum FileCategory {

	GROUP_TYPE_CACHE, GROUP_TYPE_IM_FILE,


	CHILDREN_TYPE_GARBAGE, 
	CHILDREN_TYPE_FRIENDS, 
	CHILDREN_TYPE_IMAGE, 
	CHILDREN_TYPE_VIDEO,
	CHILDREN_TYPE_VOICE, 
	CHILDREN_TYPE_REC_FILE
}
