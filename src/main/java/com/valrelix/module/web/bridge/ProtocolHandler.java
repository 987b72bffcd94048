package com.valrelix.module.web.bridge;

public interface ProtocolHandler {
    com.google.gson.Gson parser = new com.google.gson.Gson();
}
