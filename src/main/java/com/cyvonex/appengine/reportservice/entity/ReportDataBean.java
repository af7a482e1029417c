/*
 * Holds one performance report as plain values set one by one: the class and user ids, a
 * DeviceBean with model, frame rate, memory, CPU, thread count and disk, and the list of
 * VideoDataBean samples. Every nested part is null until its setter runs. The setters store the
 * objects they are given, not copies, so later changes to those objects show in the report.
 */
package com.cyvonex.appengine.reportservice.entity;

import java.util.List;

/**
 * The class performance report the page fetches: the class and user, the device's state and the
 * stream samples collected since the last fetch.
 */
public class ReportDataBean {
    private String onlineClassId;
    private String userId;
    /**
     * Stays null until setDevice is called, so getDevice returns null before then.
     */
    private DeviceBean device;
    /**
     * setNetworkReportDTOList keeps the caller's list itself, so samples the caller adds later
     * appear here too.
     */
    private List<VideoDataBean> networkReportDTOList;

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setNetworkReportDTOList(List<VideoDataBean> networkReportDTOList) {
        this.networkReportDTOList = networkReportDTOList;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public String getUserId() {
        return userId;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public List<VideoDataBean> getNetworkReportDTOList() {
        return networkReportDTOList;
    }

    /**
     * Groups the device's state; each of the four nested beans can be null independently of the
     * others.
     */
    public static class DeviceBean {
        private String model;
        private String osversion;
        private UserBean userData;
        /**
         * A boxed Float, so a frame rate that was never measured can stay null instead of reading
         * as 0.
         */
        private Float fps;
        private MemoryBean memory;
        private CpuBean cpu;
        private ThreadBean thread;
        private DiskBean disk;

        public void setModel(String model) {
            this.model = model;
        }

        public void setOsversion(String osversion) {
            this.osversion = osversion;
        }

        public void setUserData(UserBean userData) {
            this.userData = userData;
        }

        public void setFps(Float fps) {
            this.fps = fps;
        }

        public void setMemory(MemoryBean memory) {
            this.memory = memory;
        }

        public void setCpu(CpuBean cpu) {
            this.cpu = cpu;
        }

        public void setThread(ThreadBean thread) {
            this.thread = thread;
        }

        public void setDisk(DiskBean disk) {
            this.disk = disk;
        }

        public String getModel() {
            return model;
        }

        public Float getFps() {
            return fps;
        }

        public MemoryBean getMemory() {
            return memory;
        }

        public CpuBean getCpu() {
            return cpu;
        }

        public ThreadBean getThread() {
            return thread;
        }

        public DiskBean getDisk() {
            return disk;
        }

        public static class UserBean {
            private String class_id;
            private String student_id;

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public void setStudent_id(String student_id) {
                this.student_id = student_id;
            }
        }

        /** Memory in MB: the app's heap in use and the device's available and total memory. */
        public static class MemoryBean {
            /**
             * Public fields, each 0 until written.
             */
            public long appUsed;
            public long available;
            public long total;
        }

        public static class CpuBean {
            /**
             * Starts at 0.0 and holds whatever value the setter was given; no range is enforced
             * here.
             */
            private double usage;

            public void setUsage(double usage) {
                this.usage = usage;
            }

            public double getUsage() {
                return usage;
            }
        }

        public static class ThreadBean {
            /**
             * 0 until setCount is called.
             */
            private int count;

            public void setCount(int count) {
                this.count = count;
            }

            public int getCount() {
                return count;
            }
        }

        /** Storage of the app's data partition, in MB. */
        public static class DiskBean {
            /**
             * Like MemoryBean: public longs, each 0 until written.
             */
            public long available;
            public long total;
        }
    }
}
