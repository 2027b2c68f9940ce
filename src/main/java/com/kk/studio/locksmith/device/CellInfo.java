package com.kk.studio.locksmith.device;

/**
 * A mobile cell seen by the phone, for cell-assisted location. The callers only pass lists of it
 * around (JSONParser.packagLocateJson, WebRequestManager.doGetAssistGPS) without reading any
 * field, so it carries none.
 */
public class CellInfo {
}
