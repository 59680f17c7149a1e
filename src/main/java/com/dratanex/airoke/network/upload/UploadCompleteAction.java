/*
 * Declares an empty public class with no fields or methods.
 */
package com.dratanex.airoke.network.upload;

public class UploadCompleteAction {
}
