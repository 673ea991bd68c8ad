package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/** The link field's layout on the home screen. */
class CustomTextInputLayout(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs)
