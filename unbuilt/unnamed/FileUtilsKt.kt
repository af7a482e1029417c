package unnamed

import kotlin.io.FilesKt__UtilsKt

// Facade over the file utility functions of the Kotlin standard library
class FileUtilsKt private constructor() : FilesKt__UtilsKt()
