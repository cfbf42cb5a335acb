package ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's plain (not injected) activities.
 */
open class BaseActivity : AppCompatActivity()
