/*
 * Defines a fixed set of commands, each constant overriding the abstract getType to return its own
 * integer code; the codes run 1 through 16 in declaration order, and the last constant then jumps
 * to 30.
 */
package com.cyvonex.study.baseelement

enum class BackVideoParamType {
    createMedia() {
        override fun getType(): Int {
            return 1
        }
    },
    destroyMedias() {
        override fun getType(): Int {
            return 2
        }
    },
    destroyAllMedias() {
        override fun getType(): Int {
            return 3
        }
    },
    prepareMedia() {
        override fun getType(): Int {
            return 4
        }
    },
    playMedia() {
        override fun getType(): Int {
            return 5
        }
    },
    pause() {
        override fun getType(): Int {
            return 6
        }
    },
    resume() {
        override fun getType(): Int {
            return 7
        }
    },
    seek() {
        override fun getType(): Int {
            return 8
        }
    },
    config() {
        override fun getType(): Int {
            return 9
        }
    },
    pageBack() {
        override fun getType(): Int {
            return 10
        }
    },
    getCurrentBuffer() {
        override fun getType(): Int {
            return 11
        }
    },
    setCanplayBufferLength() {
        override fun getType(): Int {
            return 12
        }
    },
    raptorPushByteData() {
        override fun getType(): Int {
            return 13
        }
    },
    vlsInstruct() {
        override fun getType(): Int {
            return 14
        }
    },
    signal() {
        override fun getType(): Int {
            return 15
        }
    },
    remixPlay() {
        override fun getType(): Int {
            return 16
        }
    },
    /**
     * Its code 30 breaks the run of consecutive values, so ordinal plus one cannot stand in for
     * getType.
     */
    leaveRoomTo1V1() {
        override fun getType(): Int {
            return 30
        }
    };

    /**
     * Callers obtain the numeric code here rather than from ordinal, so reordering the constants
     * leaves every code unchanged; the compiler does not check that codes stay distinct.
     */
    abstract fun getType(): Int
}
