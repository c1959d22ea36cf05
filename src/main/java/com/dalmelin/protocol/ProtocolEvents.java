/*
 * Declares the callbacks for protocol events: a readiness signal, a family of onParams variants
 * carrying a ConnectionParams with extra strings, numbers, a Hashtable or a Vector, and record,
 * table and list events, some with Changed, Remote or Local variants. Each method returns void.
 * The collections are raw types, so their element types are not checked at compile time.
 */
package com.dalmelin.protocol;

import java.util.Hashtable;
import java.util.Vector;

public interface ProtocolEvents {
    void onReady();

    void onParams(ConnectionParams params);

    void onParamsTag(ConnectionParams params, String tag);

    void onParamsCode(ConnectionParams params, String first, String second, int code);

    void onParamsInfo(ConnectionParams params, String first, String second, String third);

    /**
     * The widest variant carries eight strings, two longs and a Hashtable alongside the params.
     */
    void onParamsFull(ConnectionParams params, String first, String second, String third, String fourth, long firstNumber, String fifth, long secondNumber, String sixth, String seventh, Hashtable table, String eighth);

    void onParamsTable(ConnectionParams params, Hashtable table, String text);

    void onParamsList(ConnectionParams params, Vector list, String text);

    void onParamsListInfo(ConnectionParams params, Vector list, String first, String second, String third);

    void onText(String text);

    /**
     * onRecord and onRecordChanged share this parameter list. onRecordTables replaces the last
     * long and the table with two tables.
     */
    void onRecord(String first, String second, long firstNumber, String third, long secondNumber, String fourth, String fifth, long thirdNumber, Hashtable table);

    void onRecordTables(String first, String second, long firstNumber, String third, long secondNumber, String fourth, String fifth, Hashtable firstTable, Hashtable secondTable);

    void onNames(String first, String second, String[] names);

    void onTables(String text, Hashtable firstTable, Hashtable secondTable);

    void onList(Vector list);

    void onListTable(Vector list, Hashtable table);

    void onParamsChanged(ConnectionParams params);

    void onParamsListChanged(ConnectionParams params, Vector list, String text);

    void onRecordChanged(String first, String second, long firstNumber, String third, long secondNumber, String fourth, String fifth, long thirdNumber, Hashtable table);

    void onTablesChanged(String text, Hashtable firstTable, Hashtable secondTable);

    void onListChanged(Vector list);

    void onRemoteTables(String text, Hashtable firstTable, Hashtable secondTable);

    void onLocalTables(String text, Hashtable firstTable, Hashtable secondTable);
}
