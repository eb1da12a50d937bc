package constants

object AppConstants {
    /** The channel the app store credits the task wall's downloads to. */
    const val APP_CHANNEL = "taskwall"
}
