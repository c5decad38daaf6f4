package com.priberix.partner.framework.model

import java.io.File

/**
 * Files to upload under one form field: formKey is the field, formValue the file name sent.
 */
data class FileFormat(var formKey: String, var formValue: String, var files: List<File>)
