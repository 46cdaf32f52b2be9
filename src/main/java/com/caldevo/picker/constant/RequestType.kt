package com.caldevo.picker.constant

/** The kind of media the picker lists. */
enum class RequestType {
    IMAGE,
    VIDEO,
    COMMON,
}
