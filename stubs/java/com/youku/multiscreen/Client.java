// Stand-in for the multiscreen SDK's device (com.youku.multiscreen.Client): a DLNA renderer found on the network.
package com.youku.multiscreen;

public class Client {
    private final String name;
    private final String model;
    private final String manufacturer;
    private final String devFrom;
    private final String bucket;

    public Client(String name, String model, String manufacturer, String devFrom, String bucket) {
        this.name = name;
        this.model = model;
        this.manufacturer = manufacturer;
        this.devFrom = devFrom;
        this.bucket = bucket;
    }

    public String getName() { return name; }
    public String getModel() { return model; }
    public String getManufacturer() { return manufacturer; }
    public String getDevFrom() { return devFrom; }
    public String getBucket() { return bucket; }
}
