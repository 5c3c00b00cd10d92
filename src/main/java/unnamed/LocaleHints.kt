package unnamed

typealias LocaleHints = androidx.compose.ui.text.intl.LocaleList

val LocaleHints.items: List<LocaleHint> get() = localeList
