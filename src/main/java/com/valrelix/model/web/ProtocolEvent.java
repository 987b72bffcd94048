/*
 * Pairs an event name with its parameters, held as a Gson JsonObject, and can be built through
 * Lombok's builder.
 */
package com.valrelix.model.web;

import com.google.gson.JsonObject;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ProtocolEvent {
    private String event;
    private JsonObject params;

}
