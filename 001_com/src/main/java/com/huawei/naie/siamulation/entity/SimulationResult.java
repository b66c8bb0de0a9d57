/*
 * Holds a simulation status reply: a numeric status with its text, and a nested SimData carrying
 * the task id, the simulation state string and the names of the result tif files. Only plain
 * getters and setters, with no checks.
 */
package com.huawei.naie.siamulation.entity;

import java.util.List;

/**
 * SimulationResult
 */
public class SimulationResult {
    /**
     * 状态
     */
    private int status;
    private String statusText;

    /**
     * data
     */
    private SimData data;

    /**
     * SimulationData
     */
    public class SimData {
        /**
         * SimData is a non-static inner class, so creating one with new needs an enclosing
         * SimulationResult instance.
         */
        private String taskId;

        private String simulateStatus;

        private List<String> tifFileNames;

        /**
         * getStatus and setStatus read and write the simulateStatus string, unlike the outer
         * status, which is an int.
         */
        public String getStatus() {
            return simulateStatus;
        }

        public String getTaskId() {
            return taskId;
        }

        public List<String> getTifFileNames() {
            return tifFileNames;
        }

        public void setStatus(String simulateStatus) {
            this.simulateStatus = simulateStatus;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setTifFileNames(List<String> tifFileNames) {
            this.tifFileNames = tifFileNames;
        }
    }

    public SimData getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setData(SimData data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }


}
