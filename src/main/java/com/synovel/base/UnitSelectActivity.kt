/*
 * Shows a plain list of units for the converter that started it and returns the tapped unit as the
 * result. Only unitType 9 has units; any other type gives an empty list, so nothing can be chosen.
 */
package com.synovel.base

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.data.model.UnitEntity

/** Lists the units of the converter's "unitType" (9: temperature) and returns the chosen one under "OPJNXJWA". */
class UnitSelectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val units = if (intent.getIntExtra("unitType", 0) == 9) listOf(
            UnitEntity("摄氏度", "°C"), UnitEntity("华氏度", "°F"), UnitEntity("开尔文", "K"),
            UnitEntity("兰氏度", "°R"), UnitEntity("列氏度", "°Re")
        ) else emptyList()
        val list = ListView(this)
        // Each row reads as name then symbol, for example "摄氏度 °C"; the row position indexes
        // straight back into units.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, units.map { "${it.name} ${it.unit}" })
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra("OPJNXJWA", units[position]))
            finish()
        }
        setContentView(list)
    }
}
