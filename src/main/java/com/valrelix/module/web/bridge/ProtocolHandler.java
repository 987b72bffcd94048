package com.valrelix.module.web.bridge;

public interface ProtocolHandler {
    d.b.b.e_2 parser = new d.b.b.e_2();
}
