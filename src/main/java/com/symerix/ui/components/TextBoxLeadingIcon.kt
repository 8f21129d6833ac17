/*
 * A Material 3 text field with no leading icon, white text on a caller-chosen container color, no
 * indicator line and a dimmed Roboto placeholder. The caller owns the text: it passes in value and
 * receives each edit through onChange, so the field shows only what the caller passes back. A
 * remembered FocusRequester, attached through the modifier, lets an effect focus the field on
 * request.
 */
package com.symerix.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

@Composable
fun TextBoxNoLeadingIcon(
    modifier: Modifier = Modifier,
    value: String,
    label: String = "",
    color: Color = Utils.customLightBlack,
    onChange: (String) -> Unit,
    isSingleLine: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    customAutoFocus: Boolean = false,
    imeAction: ImeAction = ImeAction.Next,
    enabled: Boolean = true,
    onSearch: KeyboardActionScope.() -> Unit = {}
) {

    // remember keeps one FocusRequester across recompositions, so the instance attached to the
    // modifier is the one the effect later focuses.
    val focusRequester = remember { FocusRequester() }


    // All three states share one container color, so a disabled field is marked only by text at
    // 50% alpha.
    val textFieldColors: TextFieldColors = TextFieldDefaults.colors(
        unfocusedTextColor = Color.White,
        focusedTextColor = Color.White,
        disabledTextColor = Color.White.copy(alpha = 0.50f),
        unfocusedContainerColor = color,
        focusedContainerColor = color,
        disabledContainerColor = color,
        unfocusedIndicatorColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent
    )

    // The caller's modifier is applied first, then width is 90% of the available space and height
    // a fixed 60dp; a 400dp parent gives a 360dp field. Only onSearch is wired, so it runs only
    // when imeAction is Search.
    TextField(
        modifier = modifier
            .focusRequester(focusRequester)
            .fillMaxWidth(0.90f)
            .height(60.dp),
        value = value,
        onValueChange = onChange,
        enabled = enabled,
        readOnly = false,
        textStyle = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        ),
        placeholder = {
            Text(
                text = label,
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                    color = Color.White.copy(alpha = 0.60f),
                )
            )
        },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        keyboardActions = KeyboardActions(onSearch = onSearch),
        singleLine = isSingleLine,
        shape = RoundedCornerShape(10.dp),
        colors = textFieldColors
    )

    // The effect is keyed on Unit and runs once each time it enters composition, after the
    // modifier is attached. If the field starts empty it gets focus; typing makes the effect leave
    // composition, and clearing the text brings it back to focus again.
    if (customAutoFocus && value.isEmpty())
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

}
