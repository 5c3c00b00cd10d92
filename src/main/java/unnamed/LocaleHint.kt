package unnamed

typealias LocaleHint = androidx.compose.ui.text.intl.Locale

val LocaleHint.locale: java.util.Locale get() = platformLocale
